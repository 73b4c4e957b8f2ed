/*
 * Drives the encounter's plain rule classes directly, with no game running: ki accounting, the
 * melee combo, charge curves, boss phases with the Super Saiyan gate, and the destruction budget.
 * Each test builds fresh objects and advances them with explicit calls and tick loops. The
 * expected values match those the in-game tests see, such as the 8, 8, 16 combo and 95 damage for
 * 1.5 s.
 */
package net.evtatec.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Rules of the pure logic the encounter rests on. */
class LogicRulesTest {

    @Test
    void kiLedgerRefusesOverspendAndClampsRegen() {
        KiLedger ki = new KiLedger(100);
        assertTrue(ki.spend(60));
        // Spending 41 with 40 left is refused, and the balance stays 40.
        assertFalse(ki.spend(41), "spending more than is left is refused");
        assertEquals(40, ki.get(), 1e-9);
        // regen(500) stops at the 100 cap, and the drain after it stops at 0 rather than going
        // negative.
        ki.regen(500);
        assertEquals(100, ki.get(), 1e-9);
        ki.drainPerSecond(40, 50);
        assertTrue(ki.isEmpty());
        assertEquals(0, ki.get(), 1e-9);
    }

    @Test
    void comboRunsEightEightSixteenAndResetsAfterTheGap() {
        ComboTracker combo = new ComboTracker();
        int[] seen = new int[4];
        for (int i = 0; i < 4; i++) {
            seen[i] = combo.nextDamage();
            if (i == 2) assertTrue(combo.nextIsFinisher());
            combo.onHit();
        }
        // The fourth hit wraps back to 8, and nextIsFinisher is true just before the third.
        assertEquals("[8, 8, 16, 8]", java.util.Arrays.toString(seen));
        // This fifth hit leaves the sixth, a 16, as the next; waiting RESET_GAP_TICKS keeps that
        // position, and one more tick resets it.
        combo.onHit();
        for (int t = 0; t < ComboTracker.RESET_GAP_TICKS; t++) combo.tick();
        assertEquals(16, combo.nextDamage(), "within the gap the combo goes on");
        combo.tick();
        assertEquals(8, combo.nextDamage(), "past the gap it starts over");
    }

    @Test
    void chargeCurvesClampToTheirRanges() {
        // NaN falls back to 0.5 s and 9 s clamps to the 2.5 s cap; costs are 20 at 0.1 s and 45 at
        // 3 s.
        assertEquals(0.5, ChargeCurves.clampChargeSeconds(Double.NaN));
        assertEquals(2.5, ChargeCurves.clampChargeSeconds(9));
        assertEquals(20, ChargeCurves.costForCharge(0.1), 1e-9);
        assertEquals(45, ChargeCurves.costForCharge(3), 1e-9);
        assertEquals(95, ChargeCurves.damageForCharge(1.5), 1e-9);
        assertEquals(210, ChargeCurves.damageForCharge(2.5, 1.5), 1e-9);
    }

    @Test
    void phasesAdvanceOnceAtTheirThresholdsAndSsjGates() {
        PhaseController phases = new PhaseController();
        // 1500 of 2000 is 75%, with no phase change; 1400, or 70%, enters TWO. Repeat calls and
        // healing to full both return null, and 100 (5%) gives THREE.
        assertNull(phases.update(1500, 2000));
        assertEquals(PhaseController.Phase.TWO, phases.update(1400, 2000));
        assertNull(phases.update(1400, 2000), "a phase is reported once");
        assertNull(phases.update(2000, 2000), "healing never goes back");
        assertEquals(PhaseController.Phase.THREE, phases.update(100, 2000));

        PhaseController byTime = new PhaseController();
        assertFalse(byTime.tryUnlockSuperSaiyan(2000, 2000, 1));
        // Twenty combat ticks open the gate even at full health, and it reports true only once.
        for (int t = 0; t < 20; t++) byTime.tickCombat();
        assertTrue(byTime.tryUnlockSuperSaiyan(2000, 2000, 1));
        assertFalse(byTime.tryUnlockSuperSaiyan(2000, 2000, 1), "unlocks exactly once");
        assertTrue(new PhaseController().tryUnlockSuperSaiyan(1400, 2000, 90), "70% HP opens the gate");
    }

    @Test
    void destructionBudgetLimitsRadiusUpdatesAndDebris() {
        DestructionBudget budget = new DestructionBudget(3, 2, 1);
        // (3,0,0) lies within radius 3 but (2,2,2) does not, although no axis exceeds 3, so the
        // limit is not per axis.
        assertTrue(budget.withinRadius(3, 0, 0));
        assertFalse(budget.withinRadius(2, 2, 2));
        assertTrue(budget.tryConsumeUpdate());
        // One update is allowed per tick until newTick, and two debris until reset brings the
        // count back to 2.
        assertFalse(budget.tryConsumeUpdate());
        budget.newTick();
        assertTrue(budget.tryConsumeUpdate());
        assertTrue(budget.tryConsumeDebris());
        assertTrue(budget.tryConsumeDebris());
        assertFalse(budget.tryConsumeDebris());
        budget.reset();
        assertEquals(2, budget.debrisRemaining());
    }
}
