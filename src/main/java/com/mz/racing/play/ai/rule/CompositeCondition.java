/*
 * Combines several Rule.Condition objects into one condition, testing them in the order they were
 * added and joining the results with AND (the default set by the constructor) or OR; attach hands
 * the owning rule to each child.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.debug.Assertions;
import java.util.ArrayList;

public class CompositeCondition implements Rule.Condition {

    private static final int MODE_AND = 0;
    private static final int MODE_OR = 1;

    private ArrayList<Rule.Condition> conditions = new ArrayList<Rule.Condition>(4);
    private int mode;

    public CompositeCondition() {
        setMode(MODE_AND);
    }

    public void add(Rule.Condition cond) {
        conditions.add(cond);
    }

    @Override
    public boolean test(final long minTimeSlice) {
        final int count = conditions.size();
        // Testing with no conditions added fails this assertion.
        Assertions.check(count > 0);

        // AND starts from true and OR from false, so the loop stops at the first child that flips
        // the result: in AND mode with children giving true, false, true, the third child is never
        // tested.
        final boolean initial = getMode() == MODE_AND;
        boolean result = initial;

        for (int idx = 0; idx < count; idx ++) {
            if (getMode() == MODE_AND) {
                result = result && conditions.get(idx).test(minTimeSlice);
            } else if (getMode() == MODE_OR) {
                result = result || conditions.get(idx).test(minTimeSlice);
            }

            // 结果已确定时提前结束
            if (result != initial) break;
        }

        return result;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public final void attach(Rule r) {
        for (int idx = 0, count = conditions.size(); idx < count; idx ++) {
            conditions.get(idx).attach(r);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
