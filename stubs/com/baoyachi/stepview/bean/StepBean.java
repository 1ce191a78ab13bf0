// Stand-in for StepView (com.baoyachi.stepview.bean.StepBean): our own code, written from the app's callers.
package com.baoyachi.stepview.bean;

/** One step: its text and its state (1 completed, 0 attention, -1 not reached). */
public class StepBean {

    public static final int STEP_UNDO = -1;
    public static final int STEP_CURRENT = 0;
    public static final int STEP_COMPLETED = 1;

    private final String name;
    private final int state;

    public StepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }
}
