/*
 * Timer task that, when it fires, calls refresh(0) on the frame given at construction.
 */
package com.brabeza.ui;

import java.util.TimerTask;

public class FrameRefreshTask extends TimerTask {

    final SPVFrame frame;

    public FrameRefreshTask(SPVFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public void run()
    {
        this.frame.refresh(0);
    }
}
