/*
 * Collects an optional recovery e-mail address as one step of a lock-setup wizard and hands the
 * fragment itself to the host activity once the user confirms. On each start it wires the field
 * and button listeners, then checks the GET_ACCOUNTS permission; when it is granted, either
 * already or through the request result, the field is prefilled from the device accounts. The Next
 * button either reports a valid address, opens a notice dialog that lets the user go on with no
 * address, or marks the field invalid. The host reads the outcome through getEmail inside its
 * ResultListener callback.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.fragment;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.callback.ResultListener;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.password.PasswordBase;

public class SecurityEmailFragment extends Fragment implements PasswordBase {

    /**
     * Both views are set in onCreateView, which the fragment lifecycle runs before onStart binds
     * listeners to them.
     */
    private EditText emailField;
    private Button nextButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        View content = inflater.inflate(R.layout.fragment_security_email_phone_lock, parent, false);
        emailField =  content.findViewById(R.id.et_security_email_cx);
        nextButton =  content.findViewById(R.id.bt_security_next_cx);
        return content;
    }

    @Override
    public void onStart() {
        super.onStart();
        bindEmailListeners();
        bindNextButton();
        nextButton.setEnabled(true);
        nextButton.requestFocus();

        // Runs on every start, so a grant made in system settings is picked up the next time the
        // screen is shown.
        checkAccountPermission();
    }

    public void checkAccountPermission(){

        // Both inner branches request with code 123, the value onRequestPermissionsResult checks;
        // the rationale branch also shows a toast explaining the prefill.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.GET_ACCOUNTS)) {

                requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, 123);

                Toast.makeText(getActivity(), R.string.applock_auto_email, Toast.LENGTH_SHORT).show();

            } else {

                // No explanation needed, we can request the permission.

                requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, 123);

            }
        } else {
            fillEmailFromAccounts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 123 is handled; results for any other code are passed to super and
        // otherwise ignored.
        switch (requestCode) {
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    fillEmailFromAccounts();

                } else {

                    Toast.makeText(getActivity(), R.string.applock_un_auto_email, Toast.LENGTH_SHORT).show();

                }
                return;
            }
        }
    }

    public void fillEmailFromAccounts(){
        try {
            AccountManager accountManager = AccountManager.get(getActivity());
            Account[] accounts = accountManager.getAccounts();
            for (int i = 0; i < accounts.length; i++) {
                if (Patterns.EMAIL_ADDRESS.matcher(accounts[i].name).matches()) {
                    emailField.setText(accounts[i].name);
                    break;
                }
            }
        } catch (Exception e){
            // Any failure while reading accounts is only logged, so the screen stays usable for
            // manual entry.
            e.printStackTrace();
        }
    }


    /**
     * Stays null until the user confirms; it holds the typed address after a valid Next, and is
     * set back to null when the user chooses to go on without one.
     */
    private String email;
    private void bindEmailListeners() {
        // The keyboard action only validates and hides the keyboard; it neither stores the address
        // nor advances the wizard. Returning true consumes the action so the default editor
        // handling does not run.
        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String address = v.getText().toString();
                if (address.isEmpty()) {
                    InputMethodManager keyboard = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
                } else if (Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
                    InputMethodManager keyboard = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
                } else {
                    emailField.setError(getResources().getString(R.string.applock_error_invalid_email));
                }
                return true;
            }
        });

        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error so a stale "invalid e-mail" message does not stay
                // after the user corrects the text.
                emailField.setError(null);
            }
        });
    }

    private void bindNextButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                String address = emailField.getText().toString();
                // An empty field is not an error here: it opens a dialog asking whether to
                // continue without an address.
                if (address.isEmpty()) {

                    InputMethodManager keyboard = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
                    createNoticeDialog().show();

                } else if (Patterns.EMAIL_ADDRESS.matcher(address).matches()) {

                    InputMethodManager keyboard = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
                    // The result is reported only when the host implements ResultListener;
                    // otherwise the click just hides the keyboard.
                    if (activity instanceof ResultListener) {
                        // Stored just before the callback so the host's getEmail call inside
                        // onResult sees the new address.
                        email = emailField.getText().toString();
                        ((ResultListener) activity).onResult(SecurityEmailFragment.this);
                    }
                } else {
                    emailField.setError(getResources().getString(R.string.applock_error_invalid_email));
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back or outside touch, so the user must choose a button.
     * Done reports a null address, while Cancel only closes the dialog and leaves the user on this
     * screen.
     */
    private Dialog createNoticeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.applock_notice);
        builder.setMessage(R.string.applock_notice_content);
        builder.setPositiveButton(R.string.applock_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Continue without an e-mail address
                if (getActivity() instanceof ResultListener) {
                    email = null;
                    ((ResultListener) getActivity()).onResult(SecurityEmailFragment.this);
                }
            }
        });

        builder.setNegativeButton(R.string.applock_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * Replaces the whole arguments bundle with one holding only the title key.
     */
    public void setWizardTitle(@StringRes int resId){
        Bundle args = new Bundle();
        args.putInt("wizard:title", resId);
        setArguments(args);
    }

    public int getWizardTitle() {
        // Yields 0 when the bundle exists but the title key was never stored.
        return getArguments().getInt("wizard:title");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public String getEmail(){
        return email;
    }
}
