/*
 * Computes a monthly take-home pay from a pre-tax wage, a social-insurance base, a housing-fund
 * base and a special deduction typed by the user. It shows the tax, the net pay and every personal
 * and employer contribution. initBaseView binds the views and wires the buttons; a tap on
 * calculate runs onCalculateClicked, which validates, parses, applies fixed contribution rates,
 * then a progressive bracket table above a 5000 threshold, and formats each result to one decimal.
 * The InputMethodManager is fetched lazily in hideKeyboard and cleared in onDestroy.
 */
package com.raldator.wage_calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import gl.render.GlUtils;
import draw.listeners.PressScaleTouchListener;

import java.text.DecimalFormat;

public class WageCalculatorMainActivity extends BFYBaseActivity {


    public ImageView backButton;
    public EditText beforeTaxWageInput;
    public EditText socialSecurityInput;
    public EditText accumulationFundInput;
    public EditText specialAdditionalInput;
    public TextView calculateButton;
    public TextView payableTaxView;
    public TextView handWagesView;
    public TextView pensionPersonalText;
    public TextView pensionCompanyText;
    public TextView medicalPersonalText;
    public TextView medicalCompanyText;
    public TextView unemploymentPersonalText;
    public TextView unemploymentCompanyText;
    public TextView injuryPersonalText;
    public TextView injuryCompanyText;
    public TextView maternityPersonalText;
    public TextView maternityCompanyText;
    public TextView housingFundPersonalText;
    public TextView housingFundCompanyText;
    /**
     * Written in turn during parsing in onCalculateClicked and read only there.
     */
    public double beforeTaxWage;
    public double socialSecurityBase;
    public double accumulationFundBase;
    /**
     * Fetched on first use by hideKeyboard and set back to null in onDestroy.
     */
    public InputMethodManager inputMethodManager;



    @Override
    public void onPrepareCreate() {
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WageCalculatorMainActivity.class));
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_wage_calculator_main;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back_wage_calculator);
        beforeTaxWageInput = findViewById(R.id.et_before_tax_wage_calculator);
        socialSecurityInput = findViewById(R.id.et_social_security_wage_calculator);
        accumulationFundInput = findViewById(R.id.et_accumulation_fund_wage_calculator);
        specialAdditionalInput = findViewById(R.id.et_special_additional_wage_calculator);
        calculateButton = findViewById(R.id.tv_calculate_wage_calculator);
        payableTaxView = findViewById(R.id.tv_payable_tax_wage_calculator);
        handWagesView = findViewById(R.id.tv_hand_wages_wage_calculator);
        pensionPersonalText= findViewById(R.id.tv_insurance_11_wage_calculator);
        pensionCompanyText= findViewById(R.id.tv_insurance_12_wage_calculator);
        medicalPersonalText= findViewById(R.id.tv_insurance_21_wage_calculator);
        medicalCompanyText= findViewById(R.id.tv_insurance_22_wage_calculator);
        unemploymentPersonalText= findViewById(R.id.tv_insurance_31_wage_calculator);
        unemploymentCompanyText= findViewById(R.id.tv_insurance_32_wage_calculator);
        injuryPersonalText= findViewById(R.id.tv_insurance_41_wage_calculator);
        injuryCompanyText= findViewById(R.id.tv_insurance_42_wage_calculator);
        maternityPersonalText= findViewById(R.id.tv_insurance_51_wage_calculator);
        maternityCompanyText= findViewById(R.id.tv_insurance_52_wage_calculator);
        housingFundPersonalText= findViewById(R.id.tv_insurance_61_wage_calculator);
        housingFundCompanyText= findViewById(R.id.tv_insurance_62_wage_calculator);

        calculateButton.setOnTouchListener(new PressScaleTouchListener());
        calculateButton.setOnClickListener(this::onCalculateClicked);
        backButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached service reference; a later hideKeyboard call would fetch it again.
        inputMethodManager = null;
    }

    /**
     * Every field must be non-empty before anything is parsed. A non-numeric entry such as "."
     * only shows a toast.
     */
    private void onCalculateClicked(View v){
        // The tap is ignored when GlUtils reports it as coming too soon after the previous click.
        if (GlUtils.isRapidClick()) return;
        if (beforeTaxWageInput.getText().toString().equals("")||
        socialSecurityInput.getText().toString().equals("")||accumulationFundInput.getText().toString().equals("")
        ||specialAdditionalInput.getText().toString().equals("")){
            Toast.makeText(this, "请填写所有参数！", Toast.LENGTH_SHORT).show();
        }else {
            // The keyboard is hidden before parsing, so it closes even when a value then fails to
            // parse.
            hideKeyboard();
            double specialAdditionalDeduction;
            try {
                beforeTaxWage = Double.parseDouble(beforeTaxWageInput.getText().toString());
                socialSecurityBase = Double.parseDouble(socialSecurityInput.getText().toString());
                accumulationFundBase = Double.parseDouble(accumulationFundInput.getText().toString());
                specialAdditionalDeduction = Double.parseDouble(specialAdditionalInput.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请填写正确的数值！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Each of the three amounts is compared with the pre-tax wage, and an amount equal to
            // the wage passes.
            if (socialSecurityBase> beforeTaxWage||accumulationFundBase> beforeTaxWage||specialAdditionalDeduction> beforeTaxWage){
                Toast.makeText(this, "缴纳基数不应大于税前工资！", Toast.LENGTH_SHORT).show();
            }else {
                // Personal rates are 8% pension, 2% medical and 0.2% unemployment on the
                // social-insurance base, with injury and maternity set to zero. Example: a base of
                // 10000 gives 800 + 200 + 20 = 1020.
                double pension=socialSecurityBase*0.08;
                double medical=socialSecurityBase*0.02;
                double unemployment=socialSecurityBase*0.002;
                // Employer rates are 19% pension, 10% medical, 0.8% unemployment, 0.4% injury and
                // 0.8% maternity; they are only displayed and take no part in the net-pay
                // arithmetic.
                double pensionCompany = socialSecurityBase*0.19;
                double medicalCompany = socialSecurityBase*0.10;
                double unemploymentCompany = socialSecurityBase*0.008;
                double injuryCompany = socialSecurityBase*0.004;
                double injury = 0;
                double maternity=0;
                double maternityCompany = socialSecurityBase*0.008;
                // The fund is 12% of its own base, and this same amount fills both the personal
                // and the company fund columns.
                double housing=accumulationFundBase*0.12;
                double totalPersonDeductions=pension+medical+unemployment+injury+maternity+housing;
                // Taxable income is the wage minus personal contributions, the special deduction
                // and a fixed 5000. Example: wage 15000, both bases 10000 and special 1000 give
                // 1020 + 1200 = 2220 personal, so 15000 - 2220 - 1000 - 5000 = 6780.
                double deductions = beforeTaxWage-totalPersonDeductions-specialAdditionalDeduction-5000.0;
                double payableTax=0.0;
                double handerWages=0.0;
                // Below zero no tax is due, and net pay is the wage minus personal contributions.
                if (deductions<0){
                    handerWages=beforeTaxWage-totalPersonDeductions;
                }else if (deductions>=0&&deductions<=3000.0){
                    // Each bracket taxes the whole taxable amount at one rate, subtracts a quick
                    // deduction and includes its upper bound. Example: 6780 falls in the band up
                    // to 12000, so the tax is 678 - 210 = 468 and the net pay 15000 - 2220 - 468 =
                    // 12312.
                    payableTax=deductions*0.03-0;
                    handerWages=beforeTaxWage-totalPersonDeductions-payableTax;
                }else if (deductions<=12000.0){
                    payableTax=deductions*0.1-210;
                    handerWages=beforeTaxWage-totalPersonDeductions-payableTax;
                }else if (deductions<=25000.0){
                    payableTax=deductions*0.2-1410.0;
                    handerWages=beforeTaxWage-totalPersonDeductions-payableTax;
                }else if (deductions<=35000){
                    payableTax=deductions*0.25-2660;
                    handerWages=beforeTaxWage-totalPersonDeductions-payableTax;
                }else if (deductions<=55000){
                    payableTax=deductions*0.3-4410;
                    handerWages=beforeTaxWage-totalPersonDeductions-payableTax;
                }else if (deductions<=80000){
                    payableTax=deductions*0.35-7160;
                    handerWages=beforeTaxWage-totalPersonDeductions-payableTax;
                }else {
                    // Above 80000, the top 45% rate applies with a 15160 quick deduction.
                    payableTax=deductions*0.45-15160;
                    handerWages=beforeTaxWage-totalPersonDeductions-payableTax;
                }
                // The "0.0" pattern keeps exactly one fractional digit, so 468 is shown as 468.0
                // and 12312 as 12312.0.
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                payableTaxView.setText(decimalFormat.format(payableTax));
                handWagesView.setText(decimalFormat.format(handerWages));
                pensionPersonalText.setText(decimalFormat.format(pension));
                pensionCompanyText.setText(decimalFormat.format(pensionCompany));
                medicalPersonalText.setText(decimalFormat.format(medical));
                medicalCompanyText.setText(decimalFormat.format(medicalCompany));
                unemploymentPersonalText.setText(decimalFormat.format(unemployment));
                unemploymentCompanyText.setText(decimalFormat.format(unemploymentCompany));
                injuryPersonalText.setText(decimalFormat.format(injury));
                injuryCompanyText.setText(decimalFormat.format(injuryCompany));
                maternityPersonalText.setText(decimalFormat.format(maternity));
                maternityCompanyText.setText(decimalFormat.format(maternityCompany));
                housingFundPersonalText.setText(decimalFormat.format(housing));
                housingFundCompanyText.setText(decimalFormat.format(housing));
            }
        }
        
    }

    /**
     * Hides the soft keyboard for whichever view has focus; it does nothing when no view has focus
     * or the service could not be obtained.
     */
    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (focus != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private void onBackClicked(View v){
        // Uses the same rapid-click guard as calculate, and the keyboard is hidden before the
        // screen finishes.
        if (GlUtils.isRapidClick()) return;
        hideKeyboard();
        finish();
    }
}
