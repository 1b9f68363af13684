/*
 * Collects the details of a new circle (name, location, start and end date-time, picture and a
 * forwarding switch), validates them and hands them to a NewCirclePresenter, which reports back
 * through onSuccess or onFail. Date and time pickers, the map screen and the camera or gallery
 * fill shared string fields such as start_date_o, end_date, location_lat and profile_pic_path,
 * which tv_next later reads. Each TBC switch replaces its field with the literal "TBC". The end
 * date can only be picked once a start value exists, and accepting a new start time clears the
 * end. On success the group is pushed to Firebase under Circles/groups and stored as a GroupModel
 * in Realm, then the user is asked whether to invite people before the activity finishes.
 */
package com.melribex.Activities.NewCircle;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melribex.Activities.Dashboard.Model.GroupModel;
import com.melribex.Activities.EventDetails.EventDetailsActivity;
import com.melribex.Activities.Invite.InviteActivity;
import com.melribex.Activities.NewCircle.Model.GroupFB;
import com.melribex.Activities.NewCircle.Model.NewCircleData;
import com.melribex.Activities.NewCircle.Model.UsersFB;
import com.melribex.Database.DatabaseController;
import com.melribex.R;
import com.melribex.Utils.ConnectivityReceiver;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the presenter's view through the NewCircleViews callbacks, as the click listener for
 * the date fields and the map link, and as the listener for the three TBC switches.
 */
public class NewCircleActivity extends AppCompatActivity implements View.OnClickListener, NewCircleViews, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.iv_logo)
    ImageButton ivLogo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.layout_invite)
    LinearLayout layoutInvite;
    @BindView(R.id.iv_profile)
    CircleImageView ivProfile;
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.img_location_check)
    Switch imgLocationCheck;
    @BindView(R.id.ed_loaction)
    EditText edLoaction;
    @BindView(R.id.tv_map)
    TextView tvMap;
    @BindView(R.id.img_start_check)
    Switch imgStartCheck;
    @BindView(R.id.ed_start_date)
    EditText edStartDate;
    @BindView(R.id.img_end_check)
    Switch imgEndCheck;
    @BindView(R.id.ed_end_date)
    EditText edEndDate;
    @BindView(R.id.shuffleSwitch)
    Switch shuffleSwitch;
    TextView tvAllow;
    @BindView(R.id.tv_text_mesage)
    TextView tv_text_mesage;

    NewCirclePresenter presenter;
    Uri tempUri;
    /**
     * start_date is scratch text for whichever date picker ran last. start_date_o holds the start
     * as "yyyy-MM-dd", then as "yyyy-MM-dd HH:mm:ss" once a time is accepted, or as "TBC" or "".
     * end_date starts null and then takes the same forms. time keeps the last accepted "HH:mm:00"
     * string.
     */
    String start_date, end_date, time, set_stat_date, start_date_o = "";
    String profile_pic_path = "";
    /**
     * Coordinates are kept as strings and start as "0.0", the same value the location TBC switch
     * writes.
     */
    String location_lat = "0.0", location_long = "0.0";
    /**
     * Sent to the API as "1" or "0"; valid() sets it from shuffleSwitch just before each submit.
     */
    String allow_forward = "0";
    GroupFB groupFB;
    /**
     * The location, start and end flags mirror the checked state of their TBC switches;
     * onCheckedChanged toggles them, and valid() lets a field with its flag on pass even when its
     * text is empty.
     */
    boolean isTbc_name = false, isTbc_location = false, isTbc_start_date = false, isTbc_end_date = false;

    private Realm realm;
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_circle);


        // Binding must come before any use of the @BindView fields below, which are null until
        // this call.
        ButterKnife.bind(this);
        // onSuccess uses this Realm instance to store the new group locally.
        realm = DatabaseController.with(this).getRealm();

        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseDatabase.getReference();

        // The presenter receives this activity both as its Context and as the NewCircleViews
        // target for its callbacks.
        presenter = new NewCirclePresenterImpl(this, this);
        edEndDate.setOnClickListener(this);
        edStartDate.setOnClickListener(this);
        tvMap.setOnClickListener(this);
        shuffleSwitch.setSwitchTextAppearance(NewCircleActivity.this, R.style.SwitchTextAppearance_sky);
        imgLocationCheck.setSwitchTextAppearance(NewCircleActivity.this, R.style.SwitchTextAppearance_sky);
        imgEndCheck.setSwitchTextAppearance(NewCircleActivity.this, R.style.SwitchTextAppearance_sky);
        imgStartCheck.setSwitchTextAppearance(NewCircleActivity.this, R.style.SwitchTextAppearance_sky);

        // Capitalises the start of sentences; the location field also accepts several lines.
        edName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        edLoaction.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        imgLocationCheck.setOnCheckedChangeListener(this);
        imgEndCheck.setOnCheckedChangeListener(this);
        imgStartCheck.setOnCheckedChangeListener(this);
        tv_text_mesage.setText(getString(R.string.message_detail) + " " + getEmojiByUnicode(0x1F60A));
        // Restores the camera output Uri, so a request 1002 result that arrives after the activity
        // was recreated still finds the captured file.
        if (savedInstanceState != null) {
            tempUri = savedInstanceState.getParcelable("tempUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps tempUri across recreation; onCreate reads it back under the same key.
        outState.putParcelable("tempUri", tempUri);
    }

    // Hides the keyboard when a touch lands outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = NewCircleActivity.this.getCurrentFocus();

        // Acts only on up or move events while an EditText that does not belong to a WebView has
        // focus.
        if (view != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
                && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the coordinate frame used by getLeft..getBottom:
            // subtracting the view's screen origin gives a point relative to the view, and adding
            // left/top shifts it into the parent frame. Example: a view with left 20 drawn at
            // screen x 50 maps raw x 45 to 15, which is below 20, so the keyboard hides.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];

            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the decor view's window token, so the keyboard hides no matter which field
                // opened it.
                imm.hideSoftInputFromWindow(NewCircleActivity.this.getWindow().getDecorView().getApplicationWindowToken(), 0);

            }
        }
        // The event always continues to normal dispatch, so the touch still reaches its target
        // after the keyboard hides.
        return super.dispatchTouchEvent(event);
    }

    public String getEmojiByUnicode(int unicode){
        // Character.toChars returns a surrogate pair for code points above 0xFFFF, such as the one
        // passed from onCreate, so the resulting String has two chars.
        return new String(Character.toChars(unicode));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ed_end_date:
                // start_date_o is non-empty once a start date was picked or set to TBC, and either
                // lets the end picker open; pickEndDate reads it as the minimum.
                if (start_date_o.trim().length() > 0) {
                    pickEndDate();
                } else {
                    onFail("Select start date first");
                }
                break;
            case R.id.ed_start_date:
                pickDate();
                break;
            case R.id.tv_map:
                // Request code 299 is matched in onActivityResult, which reads the address, lat
                // and long extras from the result.
                if (ConnectivityReceiver.isConnected()) {
                    Intent intent = new Intent(NewCircleActivity.this, LocationActivity.class);
                    intent.putExtra(Constants.FROM, Constants.TAG_NEW_CIRCLE);
                    startActivityForResult(intent, 299);
                } else {
                    onFail("No internet connection");
                }
                break;
        }
    }

    /**
     * Besides checking the form, this refreshes allow_forward from the shuffle switch, so tv_next
     * must call it before the API call reads that field. The name is always required. Location,
     * start and end pass when their text is non-empty or their TBC switch is on. The first failing
     * check shows a toast and returns false.
     */
    boolean valid() {
        if (shuffleSwitch.isChecked()) {
            allow_forward = "1";
        } else {
            allow_forward = "0";
        }
        if (edName.getText().toString().length() == 0) {
            Toast.makeText(NewCircleActivity.this, "Please enter circial name", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edLoaction.getText().length() <= 0 && !isTbc_location) {
            Toast.makeText(NewCircleActivity.this, "Please confirm location", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edStartDate.getText().length() <= 0 && !isTbc_start_date) {
            Toast.makeText(NewCircleActivity.this, "Please confirm start date", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edEndDate.getText().length() <= 0 && !isTbc_end_date) {
            Toast.makeText(NewCircleActivity.this, "Please confirm end date", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The branch follows the isTbc_* flag, not the isChecked argument. setChecked to the value
        // the switch already holds does not fire this listener again, so no loop occurs as long as
        // flag and switch stay in step.
        switch (compoundButton.getId()) {
            case R.id.img_location_check:
                if (!isTbc_location) {
                    imgLocationCheck.setChecked(true);
                    edLoaction.setEnabled(false);
                    tvMap.setEnabled(false);
                    isTbc_location = true;
                    // The text becomes "TBC", so valid() would pass on the text alone, and the
                    // coordinates fall back to "0.0".
                    edLoaction.setText("TBC");
                    location_lat = "0.0";
                    location_long = "0.0";
                } else {
                    imgLocationCheck.setChecked(false);
                    edLoaction.setEnabled(true);
                    tvMap.setEnabled(true);
                    isTbc_location = false;
                    edLoaction.setText("");
                    // Unticking empties the coordinates; only a map result under request 299 fills
                    // them again.
                    location_lat = "";
                    location_long = "";
                }
                break;
            case R.id.img_start_check:
                if (!isTbc_start_date) {
                    imgStartCheck.setChecked(true);
                    edStartDate.setEnabled(false);
                    edStartDate.setText("TBC");
                    // Setting start_date_o to "TBC" is what lets the end date field open in
                    // onClick.
                    start_date_o = "TBC";
                    isTbc_start_date = true;
                } else {
                    imgStartCheck.setChecked(false);
                    edStartDate.setEnabled(true);
                    edStartDate.setText("");
                    // Clearing start_date_o blocks the end picker until a new start is chosen.
                    start_date_o = "";
                    isTbc_start_date = false;
                }
                break;
            case R.id.img_end_check:
                if (!isTbc_end_date) {
                    imgEndCheck.setChecked(true);
                    edEndDate.setEnabled(false);
                    edEndDate.setText("TBC");
                    isTbc_end_date = true;
                    // end_date is then sent to the API as the literal "TBC".
                    end_date = "TBC";
                } else {
                    imgEndCheck.setChecked(false);
                    edEndDate.setText("");
                    edEndDate.setEnabled(true);
                    isTbc_end_date = false;
                    end_date = "";
                }
                break;
        }
    }

    @OnClick({R.id.iv_logo, R.id.tv_title, R.id.tv_next, R.id.iv_profile, R.id.tv_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_logo:
                finish();
                break;
            case R.id.tv_title:
                if (ConnectivityReceiver.isConnected()) {
                    startActivity(new Intent(NewCircleActivity.this, EventDetailsActivity.class));
                } else {
                    onFail("No internet connection");
                }
                break;
            case R.id.tv_next:
                if (valid()) {
                    // The user id comes from shared preferences with "" as the default.
                    // Coordinates, dates and allow_forward come from the fields the pickers and
                    // switches filled, and the last argument is an empty list.
                    presenter.callAddNewCircleApi(profile_pic_path, SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_ID, ""), edName.getText().toString(),
                            edLoaction.getText().toString(), location_lat, location_long, start_date_o, end_date, allow_forward, new ArrayList<String>());
                }
                break;
            case R.id.iv_profile:
                selectImage();
                break;
            case R.id.tv_invite:
                break;
        }
    }

    private void selectImage() {

        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(NewCircleActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Options are matched by their label text, so changing a label in the array also
                // means changing the matching equals calls here.
                if (options[item].equals("Take Photo")) {
                    takePhoto();

                } else if (options[item].equals("Choose from Gallery")) {

                    // Gallery picks come back under request 1998, with the image Uri in the result
                    // data.
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    );
                    intent.setType("image/*");
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 1998);
                    dialog.dismiss();

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();

                }
            }
        });
        builder.show();
    }

    void takePhoto() {
        // An empty MediaStore row is inserted first so the camera app writes straight to its Uri.
        // tempUri keeps that Uri, and onActivityResult reads it for request 1002 instead of
        // reading the result Intent.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "My_Photo.jpg");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
        tempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        this.startActivityForResult(intent, 1002);
    }

    private void previewCapturedImage(Uri imageUri) {
        try {

            String[] projection = {MediaStore.Images.Media.DATA};

            // This resolves the content Uri to a file path through the DATA column, because
            // ExifInterface and FileInputStream here need a file path. A null cursor, path or
            // decoded image ends in the outer NullPointerException catch, which leaves the preview
            // unchanged and says so.
            Cursor cursor = getContentResolver().query(imageUri, projection, null, null, null);
            cursor.moveToFirst();

            String path = cursor.getString(cursor.getColumnIndex(projection[0]));
            cursor.close();
            // For a plain file path, parsing it as a Uri and taking getPath gives back the same
            // path.
            Uri capturedImageFilePath = Uri.parse(path);

            try {
                File f = new File(capturedImageFilePath.getPath());
                ExifInterface exif = new ExifInterface(f.getPath());
                // The orientation defaults to 1 (normal) when the tag is missing. Any value other
                // than the three rotations, such as a flip, leaves the angle at 0.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                int angle = 0;

                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    angle = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    angle = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    angle = 270;
                }

                // A ROTATE_90 tag gives postRotate(90), which turns a 4000x3000 stored image into
                // a 3000x4000 bitmap that displays upright.
                Matrix mat = new Matrix();
                mat.postRotate(angle);

                FileInputStream stream = new FileInputStream(f);
                // decodeStream with no options loads the image at full size, which is why
                // OutOfMemoryError is caught below.
                Bitmap bmp = BitmapFactory.decodeStream(stream, null, null);
                stream.close();
                Bitmap correctBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);

                // Now you can set it to ImageView
                Uri mImageCaptureUri = Constants.getImageUri(this, correctBmp);
                Log.e("", "mImageCaptureUri" + mImageCaptureUri);
                ivProfile.setImageBitmap(correctBmp);
                // profile_pic_path is the value tv_next sends. It is replaced only after the
                // rotated bitmap is shown, so an earlier failure keeps the previous picture and
                // path.
                profile_pic_path = Constants.getRealPathFromURI(mImageCaptureUri, this);

            } catch (IOException e) {
                // IO and memory failures are only logged, which leaves the preview and path as
                // they were.
                e.printStackTrace();
                Log.e("TAG", "-- Error in setting image");
            } catch (OutOfMemoryError oom) {
                Log.e("TAG", "-- OOM Error in setting image");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            onFail("Image not available");
        }
    }

    void pickDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                R.style.MyAlertDialogStylePick, new
                DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added. Any part below 10
                        // gets a leading zero, so month index 2 and day 5 give the suffix
                        // "-03-05".
                        month += 1;
                        if (dayOfMonth < 10) {
                            if (month < 10) {
                                start_date = year + "-0" + month + "-0" + dayOfMonth;
                            } else {
                                start_date = year + "-" + month + "-0" + dayOfMonth;
                            }
                        } else {
                            if (month < 10) {
                                start_date = year + "-0" + month + "-" + dayOfMonth;
                            } else {
                                start_date = year + "-" + month + "-" + dayOfMonth;
                            }
                        }
                        // start_date_o holds only the date until pickTime(1) appends the time.
                        start_date_o = start_date;
                        pickTime(1);
                        Log.e("date---", dayOfMonth + "/" + month + "/" + year);

                    }
                }, year, month, day);

        // The minimum is the current moment, so today stays selectable and earlier days are
        // disabled.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 0);
        Date newDate = c.getTime();
        Log.e("date---", newDate.getTime() + "");
        // To limit the minimum date to current date instead of past
        datePickerDialog.getDatePicker().setMinDate(newDate.getTime());
        datePickerDialog.show();
    }

    void pickEndDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date_n = calendar.get(Calendar.DATE);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                R.style.MyAlertDialogStylePick, new
                DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month,
                                          int dayOfMonth) {
                        // Same formatting as pickDate. start_date is only scratch here and the
                        // result is copied to end_date, while the real start stays in
                        // start_date_o.
                        month += 1;
                        if (dayOfMonth < 10) {
                            if (month < 10) {
                                start_date = year + "-0" + month + "-0" + dayOfMonth;
                            } else {
                                start_date = year + "-" + month + "-0" + dayOfMonth;
                            }
                        } else {
                            if (month < 10) {
                                start_date = year + "-0" + month + "-" + dayOfMonth;
                            } else {
                                start_date = year + "-" + month + "-" + dayOfMonth;
                            }
                        }
                        end_date = start_date;
                        pickTime(2);
                        Log.e("date---", dayOfMonth + "/" + month + "/" + year);

                    }
                }, year, month, date_n);

        // Parses the full start value to set the minimum end day. A "TBC" start, or one that still
        // lacks its time, fails to parse, and the minimum stays at now.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date newDate2 = null;
        try {
            newDate2 = inputFormat.parse(start_date_o);
            long output = newDate2.getTime();
            System.out.println("Date in milli :: " + output);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        if (newDate2 != null) {
            c.setTime(newDate2);
        }
        c.add(Calendar.DATE, 0);
        Date newDate = c.getTime();
        // To limit the minimum date to the start date
        datePickerDialog.getDatePicker().setMinDate(newDate.getTime());
        datePickerDialog.show();
    }


    /**
     * from is 1 for the start and 2 for the end. The method computes the earliest allowed hour and
     * minute and opens a 12-hour TimePickerDialog preset near that moment. On a valid pick it
     * appends "HH:mm:00" to the matching date string.
     */
    void pickTime(final int from) {

        int min, hour;
        boolean later_day;
        if (from == 1) {
            Calendar calendar1 = Calendar.getInstance();
            hour = calendar1.get(Calendar.HOUR_OF_DAY);
            min = calendar1.get(Calendar.MINUTE);
            // A start day other than today accepts any time; the check compares the "yyyy-MM-dd"
            // text with today's date formatted the same way.
            later_day = !start_date_o.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar1.getTime()));
        } else {
            DateFormat originalFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date = null;
            try {
                // Parsing and reformatting through the time-only format keeps just the start's
                // clock time. A "TBC" start fails to parse and falls back to 0:00.
                date = originalFormat.parse(originalFormat.format(targetFormat.parse(start_date_o)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                hour = date.getHours();
                min = date.getMinutes() + 5;
            } else {
                hour = 0;
                min = 0;
            }
            // end_date holds only its date at this point, so a start string that begins with it
            // means the end is on the same day.
            later_day = !start_date_o.startsWith(end_date);
        }
        // A later hour is accepted regardless of minute. In the same hour the minute must be at
        // least in_min. A start after today, or an end on a later day than the start, takes any
        // time.
        int initial_min = min - 5;
        // On a later day, -5 and hour 0 let every pick pass, because minutes are never negative. A
        // start picked today at 14:07 gives in_hour 14 and in_min 2: 13:59 and 14:01 fail, while
        // 14:02 and 15:00 pass. An end on the same day as a 14:30 start gives 14 and 30, so 14:30
        // passes and 14:29 fails.
        final int in_min = later_day ? -5 : initial_min;
        final int in_hour = later_day ? 0 : hour;
        TimePickerDialog.OnTimeSetListener timeSetListener =
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // An earlier hour clears both the text and the stored string of the field
                        // being picked, then shows a toast.
                        if ((in_hour) > hourOfDay) {
                            if (from == 2) {
                                edEndDate.setText("");
                                end_date = "";
                            } else {
                                edStartDate.setText("");
                                start_date_o = "";
                            }
                            onFail("Please pick valid time.");
                        } else if (in_hour < hourOfDay || in_min <= minute) {
                            // Pads hour and minute to two digits and fixes the seconds at 00; for
                            // example, 9 and 5 give "09:05:00".
                            if (hourOfDay < 10) {
                                if (minute < 10) {
                                    time = "0" + hourOfDay + ":0" + minute + ":00";
                                } else {
                                    time = "0" + hourOfDay + ":" + minute + ":00";
                                }
                            } else {
                                if (minute < 10) {
                                    time = hourOfDay + ":0" + minute + ":00";
                                } else {
                                    time = hourOfDay + ":" + minute + ":00";
                                }
                            }
                            if (from == 1) {
                                // A new start invalidates any end already chosen, so the end is
                                // cleared and must be picked again.
                                start_date_o = start_date_o + " " + time;
                                edStartDate.setText(Constants.changeDateTimeFormat(start_date_o));
                                end_date = "";
                                edEndDate.setText("");
                            } else {
                                end_date = end_date + " " + time;
                                // The stored string stays in "yyyy-MM-dd HH:mm:ss" form for the
                                // API; only the field text goes through
                                // Constants.changeDateTimeFormat.
                                edEndDate.setText(Constants.changeDateTimeFormat(end_date));
                            }
                            Log.e("date---", start_date_o + "    end---" + end_date);
                        } else {
                            if (from == 2) {
                                edEndDate.setText("");
                                end_date = "";
                            } else {
                                edStartDate.setText("");
                                start_date_o = "";
                            }
                            onFail("Please pick valid time.");
                        }
                    }
                };

        // For an end, the preset is the start's clock time plus five minutes; for a start, it is
        // the current time.
        new TimePickerDialog(NewCircleActivity.this, R.style.MyAlertDialogStylePick, timeSetListener, hour, min, false).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the fields keep their earlier values.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                // The camera result is read from tempUri, which takePhoto sets or onCreate
                // restores.
                previewCapturedImage(tempUri);
            } else if (requestCode == 1998) {
                Uri selectedImageUri = data.getData();
                Log.e("selected==", selectedImageUri + "");
                if (null != selectedImageUri) {
                    previewCapturedImage(selectedImageUri);
                } else {
                    Toast.makeText(this, "Uri Null", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 299) {
                if (data != null) {
                    edLoaction.setText(data.getStringExtra("address"));
                    // Moves the cursor to the end of the address. lat and long replace the
                    // coordinates that tv_next sends.
                    edLoaction.setSelection(edLoaction.getText().toString().length());
                    location_lat = data.getStringExtra("lat");
                    location_long = data.getStringExtra("long");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the screen, and nothing that was entered is kept.
        finish();
    }

    @Override
    public void onSuccess(final NewCircleData data) {

        // Builds the Firebase copy of the group from the server's group id and picture plus the
        // typed name, with the current user as admin.
        groupFB = new GroupFB();
        groupFB.setGroup_id(data.getGroup_id());
        groupFB.setGroup_name(edName.getText().toString());
        groupFB.setGroup_admin_id(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_ID, ""));
        groupFB.setGroup_picture(data.getGroup_picture());

        UsersFB userFB = new UsersFB();
        userFB.setUser_id(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_ID, ""));
        userFB.setDevice_id(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_DEVICE_ID, ""));
        userFB.setGroup_status("1");
        userFB.setDelete_status(false);
        // The creator is the only member: status "1", not deleted, and no unread messages.
        userFB.setTotal_unread_msgs("0");

        List<UsersFB> usersFB = new ArrayList<>();
        usersFB.add(userFB);
        groupFB.setMembers(usersFB);

        // push() creates a child with a generated key under Circles/groups. The outcome is only
        // logged and does not hold up the steps below.
        mDatabaseReference.child("Circles").child("groups").push().setValue(groupFB).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.e("created", "Success");
                } else {
                    Log.e("created", "failed ");
                }
            }
        });

        // The local copy is written inside a Realm transaction, and copyToRealm stores a managed
        // copy of the plain GroupModel.
        realm.beginTransaction();
        GroupModel groupModel = new GroupModel();
        groupModel.setGroup_id(data.getGroup_id());
        groupModel.setCurrent_user_status("1");
        groupModel.setEvent_cancel_status("0");
        groupModel.setCreatedUserId(SharedPreferenceUtils.getInstance(this).getValue(Constants.KEY_USER_ID, ""));
        groupModel.setGroupName(edName.getText().toString());
        groupModel.setGroupPicture(data.getGroup_picture());
        realm.copyToRealm(groupModel);
        realm.commitTransaction();
        // Raises the shared Constants.mRefresh flag after the local write.
        Constants.mRefresh = true;
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Invite People");
        builder.setMessage("Do you want to invite people?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(NewCircleActivity.this, InviteActivity.class);
                intent.putExtra("group_id", data.getGroup_id());
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Invite Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });
        // The dialog cannot be cancelled, so the user must choose an option. Both options finish
        // this screen, and Yes first opens InviteActivity with the new group_id.
        builder.setCancelable(false);
        builder.show();

    }

    @Override
    public void onFail(String failedMsg) {
        // Shows a short toast; validation, connectivity and presenter failures all use it.
        Toast.makeText(this, failedMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // Loading is shown and hidden through static helpers in Constants, and hideLoading
        // dismisses the same dialog.
        Constants.showPorgess(NewCircleActivity.this);
    }

    @Override
    public void hideLoading() {
        Constants.dismissProgress();
    }
}
