package com.brabeza.ui;

/**
 * The session: the open schedule and its user (the account name in Preferences). The session also
 * holds the current listener binding, whose tabs ListenerRegistry tells of record changes.
 */
public class SessionContext {

    /**
     * Created when the class loads; the constructor is private, so this is the only session.
     */
    private static final SessionContext session = new SessionContext();
    private static ListenerBinding currentBinding = null;

    private SessionContext() {
    }

    /** @return the session */
    public static SessionContext getSession() {
        return session;
    }

    /** @return the user of the session */
    public User getUser() {
        // A new User on each call, built from the account as it is now.
        return new User(Preferences.getInstance().getAccount());
    }

    /** @return the current binding, or null */
    public static ListenerBinding getCurrentBinding() {
        return currentBinding;
    }

    /**
     * Makes the given binding current: the tabs of the previous one are no longer told of record
     * changes, the tabs of this one are.
     */
    public static void setCurrentBinding(ListenerBinding binding) {
        // The old binding is dropped before the new one registers; null only drops it. Passing the
        // current binding registers it again.
        if (currentBinding != null) {
            currentBinding.unregister();
        }
        currentBinding = binding;
        if (binding != null) {
            binding.register();
        }
    }

    /**
     * The user of a session.
     */
    public static class User {

        private final String name;

        User(String name) {
            // A missing account becomes the empty name, so getId never meets null.
            this.name = (name == null) ? "" : name;
        }

        /** @return a number that stands for the user: the hash of the account name */
        public int getId() {
            // Distinct account names can hash to the same number.
            return name.hashCode();
        }
    }
}
