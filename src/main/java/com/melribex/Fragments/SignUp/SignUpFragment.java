package com.melribex.Fragments.SignUp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melribex.Activities.Dashboard.DashBoardActivity;
import com.melribex.Fragments.SignUp.Model.SignUpData;
import com.melribex.Fragments.SignUp.Model.SignUpFB;
import com.melribex.R;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;
import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;

import de.hdodenhof.circleimageview.CircleImageView;

public class SignUpFragment extends Fragment implements View.OnClickListener, SignUpViews {

    @BindView(R.id.edit_first_name)
    EditText edit_first_name;

    @BindView(R.id.edit_last_name)
    EditText edit_last_name;

    @BindView(R.id.edit_country_code)
    EditText edit_country_code;

    @BindView(R.id.edit_phone)
    EditText edit_phone;

    @BindView(R.id.iv_profile)
    CircleImageView iv_profile;

    @BindView(R.id.btn_sign_up)
    Button btn_sign_up;

    SignUpPresenter presenter;
    Uri tempUri;
    String profile_pic_path = "";
    int keyDel = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        ButterKnife.bind(this, view);
        presenter = new SignUpPresenterImpl(this, getActivity());

        // Prefixes the country code with "+" after the first typed digit, as on the login tab
        edit_country_code.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                edit_country_code.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                        keyDel = keyCode == KeyEvent.KEYCODE_DEL ? 1 : 0;
                        return false;
                    }
                });
                if (keyDel == 0) {
                    if (edit_country_code.getText().length() == 1) {
                        edit_country_code.setText("+" + edit_country_code.getText());
                        edit_country_code.setSelection(edit_country_code.getText().length());
                    }
                } else {
                    keyDel = 0;
                }
            }

            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            public void afterTextChanged(final Editable s) {
            }
        });

        return view;
    }

    @OnClick({R.id.iv_profile, R.id.btn_sign_up})
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_profile:
                selectImage();
                break;
            case R.id.btn_sign_up:
                if (valid()) {
                    presenter.callSignUpApi(profile_pic_path, edit_first_name.getText().toString().trim(),
                            edit_last_name.getText().toString().trim(), edit_phone.getText().toString().trim(),
                            edit_country_code.getText().toString().replace("+", "").trim(),
                            SharedPreferenceUtils.getInstance(getActivity()).getValue(Constants.KEY_DEVICE_ID, ""));
                }
                break;
        }
    }

    boolean valid() {
        if (edit_first_name.getText().toString().trim().length() <= 0) {
            onFail("Enter first name");
            return false;
        }
        if (edit_last_name.getText().toString().trim().length() <= 0) {
            onFail("Enter last name");
            return false;
        }
        if (edit_country_code.getText().toString().replace("+", "").trim().length() <= 0) {
            onFail("Enter valid country code");
            return false;
        }
        if (edit_phone.getText().toString().trim().length() < 10) {
            onFail("Enter valid number");
            return false;
        }
        return true;
    }

    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "My_Photo.jpg");
                    tempUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    startActivityForResult(intent, 1002);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, 1998);
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002) {
                previewCapturedImage(tempUri);
            } else if (requestCode == 1998 && data != null && data.getData() != null) {
                previewCapturedImage(data.getData());
            }
        }
    }

    /** Shows the picture upright and keeps an upright copy's path for the upload. */
    private void previewCapturedImage(Uri imageUri) {
        String path = Constants.getRealPathFromURI(imageUri, getActivity());
        Bitmap bmp = path == null ? null : BitmapFactory.decodeFile(path);
        if (bmp == null) {
            return;
        }
        int angle = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Matrix mat = new Matrix();
        mat.postRotate(angle);
        Bitmap correctBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
        iv_profile.setImageBitmap(correctBmp);
        profile_pic_path = Constants.getRealPathFromURI(Constants.getImageUri(getActivity(), correctBmp), getActivity());
    }

    @Override
    public void onSuccess(final SignUpData signUpData) {
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(getActivity());
        SignUpFB signUpFB = new SignUpFB();
        signUpFB.setUser_id(signUpData.getUserId());
        signUpFB.setUser_name(signUpData.getFirstName() + " " + signUpData.getLastName());
        signUpFB.setUser_profile(signUpData.getProfilePic());
        signUpFB.setDevice_id(prefs.getValue(Constants.KEY_DEVICE_ID, ""));
        FirebaseDatabase.getInstance().getReference().child("Circles").child("users").push().setValue(signUpFB);

        prefs.setValue(Constants.KEY_USER_ID, signUpData.getUserId());
        prefs.setValue(Constants.KEY_FIRST_NAME, signUpData.getFirstName());
        prefs.setValue(Constants.KEY_LAST_NAME, signUpData.getLastName());
        prefs.setValue(Constants.KEY_USER_PROFILE_PIC, signUpData.getProfilePic());
        prefs.setValue(Constants.KEY_COUNTRY_CODE, signUpData.getCountryCode());
        prefs.setValue(Constants.KEY_USER_PHONE, signUpData.getPhoneNumber());
        prefs.setValue(Constants.KEY_LOGGED_IN, true);
        prefs.setValue(Constants.KEY_TUTORIAL, true);
        onFail(signUpData.getMsg());

        startActivity(new Intent(getActivity(), DashBoardActivity.class));
        getActivity().finish();
    }

    @Override
    public void onFail(final String error_msg) {
        Toast.makeText(getContext(), error_msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        Constants.showPorgess(getActivity());
    }

    @Override
    public void hideLoading() {
        Constants.dismissProgress();
    }
}
