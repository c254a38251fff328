package com.chuanglan.alivedetected;

import java.util.TimerTask;

// 间隔定时器任务
class ActionTimerTask extends TimerTask {
    public final BasePresenter owner;
    public final int maxCount;

    public ActionTimerTask(BasePresenter owner, int maxCount) {
        super();
        this.owner = owner;
        this.maxCount = maxCount;
    }

    @Override
    public final void run() {
        BasePresenter holder = this.owner;
        // onRecordProgress gets the value before the increment, so the ticks report 0 through maxCount
        // and then stop, maxCount + 1 calls in all.
        int counter = holder.elapsed;
        holder.elapsed = counter + 1;
        holder.listener.onRecordProgress(counter);
        if (counter >= this.maxCount) {
            holder.stop();
        }
    }

}
