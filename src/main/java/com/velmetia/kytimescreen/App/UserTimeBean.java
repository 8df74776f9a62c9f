package com.velmetia.kytimescreen.App;

import com.velmetia.kytimescreen.Bean.TimeBean;

/**
 * Posted by MyApp's schedule at a range's start (start true) and end (start false).
 */
public class UserTimeBean {

    private final boolean start;
    private final TimeBean timeBean;

    public UserTimeBean(boolean start, TimeBean timeBean) {
        this.start = start;
        this.timeBean = timeBean;
    }

    public boolean isStart() {
        return start;
    }

    public TimeBean getTimeBean() {
        return timeBean;
    }
}
