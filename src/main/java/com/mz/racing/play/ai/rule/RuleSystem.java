/*
 * Each update runs in two passes: first every registered rule is checked, then only the matched
 * rules with the top priority run their update. The rules, the matched indices and the selected
 * indices live in arrays of eight slots, which init allocates.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.debug.Assertions;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.normalrace.NormalRace;

/**
 * 每次更新时评估所有规则，只执行匹配规则中优先级最高的那些（最多8条规则）。
 */
public class RuleSystem extends RaceSystem {

    private Rule[] rules;
    private int ruleCount;

    private int[] matched;
    private int matchedCount;

    private int maxPriority = 0;

    private int[] selected;
    private int selectedCount;

    public RuleSystem(NormalRace normalRace) {
        super(normalRace.getGameContext());
        init(normalRace);
    }

    public final void addRule(Rule r) {
        // Rules are kept in the order added, which is also the order in which they are checked and
        // then updated.
        rules[ruleCount ++] = r;
        Assertions.check(ruleCount <= 8);
    }

    @Override
    public final void update(long minTimeSlice) {
        evaluate(minTimeSlice);
        // All rules are checked before any selected rule updates, so one rule's update cannot
        // change which rules matched in this frame.
        applyRules(minTimeSlice);
    }

    private void evaluate(long minTimeSlice) {
        matchedCount = 0;
        selectedCount = 0;
        // Counts and the top priority are cleared on every update, so no match carries over from
        // the last frame.
        maxPriority = 0;

        for (int idx = 0; idx < ruleCount; idx ++) {
            if (rules[idx].check(minTimeSlice)) {
                matched[matchedCount ++] = idx;
                int priority = rules[idx].getPriority();
                // Example: matched priorities 2, 5, 5 give maxPriority 5, and the second loop
                // selects both rules at 5.
                maxPriority = maxPriority > priority ? maxPriority : priority;
            }
        }

        for (int idx = 0; idx < matchedCount; idx ++) {
            Assertions.check(rules[matched[idx]].getPriority() <= maxPriority);
            if (rules[matched[idx]].getPriority() == maxPriority) {
                selected[selectedCount ++] = matched[idx];
            }
            // Slots are put back to -1 once read, the same state that init leaves them in;
            // applyRules does the same for selected.
            matched[idx] = -1;
        }
    }

    private void applyRules(long minTimeSlice) {
        for (int idx = 0; idx < selectedCount; idx ++) {
            rules[selected[idx]].update(minTimeSlice);
            selected[idx] = -1;
        }
    }

    private void init(NormalRace normalRace) {
        rules = new Rule[8];
        ruleCount = 0;
        matched = new int[8];
        selected = new int[8];
        for (int idx = 0; idx < 8; idx ++) {
            matched[idx] = selected[idx] = -1;
        }
    }
}
