/*
 * Shows contact details and turns each tap into an outside action. The two phone numbers start a
 * direct call, the two email addresses open a share chooser addressed to that address, and the
 * website text opens a browser view. Calls go through grantCallPermission, which returns true only
 * when CALL_PHONE is already granted. Otherwise it requests the permission and the tap does
 * nothing, so the user must tap again after granting. Each action reads its number or address from
 * the TextView's current text.
 */
package com.torvevia.Fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevia.R;

public class ContactUsFragment extends BaseFragment {

    /**
     * Root view from onCreateView; initComponents finds the five text views in it.
     */
    View v;
    private TextView textMobile;
    private TextView textPhone;
    private TextView textEmail;
    private TextView textSalesEmail;
    private TextView textWebsite;

    /**
     * Request code sent with the CALL_PHONE request, so the permission result can be matched to
     * that request.
     */
    private int PERMISSION_ACTION_CALL = 105;

    /**
     * The parameters are ignored, and the fragment gets an empty Bundle.
     */
    public static ContactUsFragment newInstance(String param1, String param2) {
        ContactUsFragment fragment = new ContactUsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_contact_us, container, false);

        initComponents();
        prepareViews();
        setListeners();
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void setHeader() {}

    @Override
    protected void initComponents() {
        textMobile = (TextView)v.findViewById(R.id.textMobile);
        textPhone = (TextView)v.findViewById(R.id.textPhone);
        textEmail = (TextView)v.findViewById(R.id.textEmail);
        textSalesEmail = (TextView)v.findViewById(R.id.textSalesEmail);
        textWebsite = (TextView)v.findViewById(R.id.textWebsite);
    }

    @Override
    protected void prepareViews() {

    }

    @Override
    protected void setListeners() {
        textMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(grantCallPermission()){
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // The displayed text is used as-is in the tel: URI, so it must be a number
                    // that can be dialed.
                    callIntent.setData(Uri.parse("tel:" + textMobile.getText()));
                    startActivity(callIntent);
                }
            }
        });

        textPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(grantCallPermission()){
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + textPhone.getText()));
                    startActivity(callIntent);
                }
            }
        });

        textEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                // EXTRA_EMAIL takes an array of recipients; here it holds one entry, the displayed
                // address. The subject is fixed and the chooser title is empty.
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { String.valueOf(textEmail.getText()) });
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "FashionFlute");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

                startActivity(Intent.createChooser(emailIntent, ""));
            }
        });

        textSalesEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { String.valueOf(textSalesEmail.getText()) });
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "FashionFlute");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

                startActivity(Intent.createChooser(emailIntent, ""));
            }
        });

        textWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is parsed as-is, so it needs a scheme such as http for a browser to
                // handle it. If no app matches the URI, startActivity throws
                // ActivityNotFoundException.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(textWebsite.getText())));
                startActivity(browserIntent);
            }
        });
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise both branches send the same
     * request and return false; the rationale check changes only the log message.
     */
    private boolean grantCallPermission()
    {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CALL_PHONE},
                        PERMISSION_ACTION_CALL);
                Log.d("Permission", "Request again");
                return false;
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CALL_PHONE},
                        PERMISSION_ACTION_CALL);
                Log.d("Permission", "Request");
                return false;
            }
        } else {
            return true;
        }
    }
}
