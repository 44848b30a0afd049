/*
 * Lets the user choose between no invoice and a named invoice title, then returns the trimmed
 * title to CheckOutActivity with RESULT_OK. onCreate checks the first radio button when the
 * incoming name is empty and the second one otherwise. The confirm button refuses an empty title
 * only while the second button is checked. The two radio click methods show or hide the title area
 * and clear the field and its error each time.
 */
package com.altafen.app2.activity.checkout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;

public class InvoiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	putContentView(R.layout.checkout_invoice, R.string.checkout_invoice_title);
	
	final EditText invoiceEditText = (EditText) findViewById(R.id.checkout_invoice_edittext);
	final RadioButton radioButton1 = (RadioButton) findViewById(R.id.radion_button1);
	final RadioButton radioButton2 = (RadioButton) findViewById(R.id.radion_button2);
	String invoiceName = null;
	if (getIntent() != null) {
		invoiceName = getIntent().getStringExtra(
				"checkout invoice name");
	}
	
	// An absent extra and an empty one are treated alike: both select the no-invoice button and
	// leave the field blank.
	if (StringUtil.isEmpty(invoiceName)) {
		invoiceName = "";
		radioButton1.setChecked(true);
		// performClick runs the button's click handling as a tap would, beyond what setChecked
		// does.
		radioButton1.performClick();
	} else {
		radioButton2.setChecked(true);
	}
	
	invoiceEditText.setText(invoiceName);
	
	showRightIconButton(R.drawable.btn_yes, new View.OnClickListener() {
			
		@Override
		public void onClick(View v) {	
			// Trimming means a title of only spaces counts as empty in the check below.
			String invoiceString = invoiceEditText.getText().toString().trim();
			if (radioButton2.isChecked()
					&& StringUtil.isEmpty(invoiceString)) {
				// Showing the hint as the error message keeps the user on this screen, and no
				// result is sent.
				invoiceEditText.setError(invoiceEditText.getHint());
			} else {
				Bundle bundle = new Bundle();
				// With the first button checked, the trimmed text is sent as it is, and it may be
				// empty.
				bundle.putSerializable("checkout invoice name", invoiceString);
				IntentUtil.redirectToMainActivity(InvoiceActivity.this,
						CheckOutActivity.class, bundle, Activity.RESULT_OK);
			}
		}
	});
	
	returnPrevious(this);
	
    }
    
    @Override
    public void onBackPressed() {
    	
    	// The cancel result is sent to CheckOutActivity before the default back handling runs.
    	IntentUtil.redirectToMainActivity(this,CheckOutActivity.class, Activity.RESULT_CANCELED);
    	super.onBackPressed();
    }
    
    /**
     * Clearing the text and the error here means an error left over from a failed confirm does not
     * stay after the user switches option.
     */
    public void onRadioButtonClick1(View v) {
	findViewById(R.id.layout_normal).setVisibility(View.GONE);
	final EditText invoiceEditText = (EditText) findViewById(R.id.checkout_invoice_edittext);
	invoiceEditText.setText("");
	invoiceEditText.setError(null);
    }
    
    public void onRadioButtonClick2(View v) {
	findViewById(R.id.layout_normal).setVisibility(View.VISIBLE);
	final EditText invoiceEditText = (EditText) findViewById(R.id.checkout_invoice_edittext);
	invoiceEditText.setText("");
	invoiceEditText.setError(null);
    }

}
