/*
 * Tests the wage calculator through both of its screens. setUp starts the entry screen the way a
 * host screen does, checks its key label, taps start, and builds the calculator from the intent
 * that tap produced. Each test fills the four inputs through calculate and reads results back as
 * text. Two tests check the tax and take-home pay for a 10000 and a 30000 wage, each with 10000
 * bases. The third checks that bad input gives only a toast.
 */
package com.raldator.wage_calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gl.render.GlUtils;

@RunWith(RobolectricTestRunner.class)
public class WageCalculatorTest {

    private WageCalculatorMainActivity calculator;

    @Before
    public void openCalculatorFromTheEntryScreen() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The helper only records a start intent in Robolectric; nothing is launched, so the entry
        // screen is built by hand from getNextStartedActivity.
        WageCalculatorActivity.startActivity(host, "key");
        WageCalculatorActivity entry = Robolectric.buildActivity(WageCalculatorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The key passed to startActivity must reach the entry screen, which shows its key label.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.tvSecurity).getVisibility());
        entry.findViewById(R.id.tv_start_wage_calculator).performClick();
        Intent main = shadowOf(entry).getNextStartedActivity();
        assertEquals(WageCalculatorMainActivity.class.getName(), main.getComponent().getClassName());
        calculator = Robolectric.buildActivity(WageCalculatorMainActivity.class, main).setup().get();
    }

    private void calculate(String wage, String social, String fund, String special) {
        ((EditText) calculator.findViewById(R.id.et_before_tax_wage_calculator)).setText(wage);
        ((EditText) calculator.findViewById(R.id.et_social_security_wage_calculator)).setText(social);
        ((EditText) calculator.findViewById(R.id.et_accumulation_fund_wage_calculator)).setText(fund);
        ((EditText) calculator.findViewById(R.id.et_special_additional_wage_calculator)).setText(special);
        // Clears the app's fast-click guard so that several calculate calls in one test each count
        // as a click; MainActivityTest shows a click inside the guard window being dropped.
        GlUtils.lastClickTime = 0;
        calculator.findViewById(R.id.tv_calculate_wage_calculator).performClick();
    }

    private String text(int id) {
        return ((TextView) calculator.findViewById(id)).getText().toString();
    }

    @Test
    public void computesTaxTakeHomeAndEveryInsuranceRow() {
        calculate("10000", "10000", "10000", "0");
        // The expected values add up as follows: the first column of each row (_11, _21 … _61)
        // totals 800+200+20+0+0+1200 = 2220, the amount taken off the wage. Then 10000 − 2220 −
        // 5000 = 2780, and 3% of 2780 is 83.4. Take-home pay is 10000 − 2220 − 83.4 = 7696.6.
        assertEquals("83.4", text(R.id.tv_payable_tax_wage_calculator));
        assertEquals("7696.6", text(R.id.tv_hand_wages_wage_calculator));
        String[] expected = {"800.0", "1900.0", "200.0", "1000.0", "20.0", "80.0", "0.0", "40.0", "0.0", "80.0", "1200.0", "1200.0"};
        int[] ids = {R.id.tv_insurance_11_wage_calculator, R.id.tv_insurance_12_wage_calculator,
                R.id.tv_insurance_21_wage_calculator, R.id.tv_insurance_22_wage_calculator,
                R.id.tv_insurance_31_wage_calculator, R.id.tv_insurance_32_wage_calculator,
                R.id.tv_insurance_41_wage_calculator, R.id.tv_insurance_42_wage_calculator,
                R.id.tv_insurance_51_wage_calculator, R.id.tv_insurance_52_wage_calculator,
                R.id.tv_insurance_61_wage_calculator, R.id.tv_insurance_62_wage_calculator};
        for (int i = 0; i < ids.length; i++) {
            assertEquals("row " + i, expected[i], text(ids[i]));
        }
    }

    @Test
    public void higherWageFallsInTheTwentyPercentBand() {
        calculate("30000", "10000", "10000", "0");
        // The bases match the first test, so deductions are again 2220. Then 30000 − 2220 − 5000 =
        // 22780, and 22780 × 20% − 1410 = 3146. Take-home pay is 30000 − 2220 − 3146 = 24634.
        assertEquals("3146.0", text(R.id.tv_payable_tax_wage_calculator));
        assertEquals("24634.0", text(R.id.tv_hand_wages_wage_calculator));
    }

    @Test
    public void emptyTooLargeOrNonNumericInputsOnlyToast() {
        // Three failures, each checked through the latest toast: an empty field, a social security
        // base above the wage (20000 > 10000), and "." which is not a number.
        calculate("10000", "", "10000", "0");
        assertEquals("请填写所有参数！", ShadowToast.getTextOfLatestToast());
        calculate("10000", "20000", "10000", "0");
        assertEquals("缴纳基数不应大于税前工资！", ShadowToast.getTextOfLatestToast());
        calculate(".", "10000", "10000", "0");
        assertEquals("请填写正确的数值！", ShadowToast.getTextOfLatestToast());
        // No calculation ran in any of the three cases, so the tax field keeps its initial empty
        // text.
        assertEquals("", text(R.id.tv_payable_tax_wage_calculator));
    }
}
