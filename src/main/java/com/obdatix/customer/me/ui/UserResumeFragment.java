/*
 * Lets the user edit a profile (avatar, name, gender, profession, birthday) and submit it through
 * the presenter. onCreate creates the presenter, onCreateView inflates once, and initView wires
 * the listeners and calls presenter.task(); showUserInfo then fills the fields and the four
 * validity flags. Each picker callback and the name watcher updates its flag and calls
 * updateSubmitButton, which enables save only when all four flags are true. An avatar change runs
 * change_head, then a permission check, then the camera or gallery, then a crop in
 * onActivityResult, then uploadAvatar, which uploads the image and resubmits the whole profile
 * with the returned URL.
 */
package com.obdatix.customer.me.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.obdatix.common.component.CommonBottomDialog;
import com.obdatix.common.component.dialog.resume.ResumeAgeEditDialog;
import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.PermissionComplianceManager;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.utils.BitmapUtil;
import com.obdatix.common.utils.CropUtil;
import com.obdatix.common.utils.MeiqiaHelper;
import com.obdatix.common.utils.PermissionHelper;
import com.obdatix.common.utils.PhotoUtil;
import com.obdatix.common.utils.SoftKeyboardUtil;
import com.obdatix.common.utils.StatisticsUtil;
import app.platform.common.util.StringUtils;
import app.platform.common.util.ToastUtil;
import com.obdatix.common.view.NameWarnPopupWindow;
import com.obdatix.common.view.SelectDayPop;
import com.obdatix.common.widget.PermissionTipPopupWindow;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.UserResumeContract;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.customer.me.presenter.UserResumePresenter;
import com.obdatix.customer.me.service.UserInfoService;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.http.ServiceFactory;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.base.permission.PermissionCallback;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import app.platform.ui.dialog.sheet.builder.DialogBuilder;
import app.support.image.ImageLoader;
import com.toolkit.track.auto.click.aop.ClickTracer;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class UserResumeFragment extends AbsFragment<UserResumeContract.Presenter> implements UserResumeContract.ResumeView, View.OnClickListener, Handler.Callback {
    /**
     * Request codes that onActivityResult switches on: 113 for camera capture, 114 for gallery
     * pick, and 119 for the crop step that follows either one.
     */
    public static final int takePhotoRequestCode = 113;
    public static final int pickPhotoRequestCode = 114;
    public static final int cropRequestCode = 119;
    /**
     * Set in onActivityResult when an image arrives; uploadAvatar only checks that it is non-empty
     * and reads the actual bytes from photoFile.
     */
    public String avatarPath = "";

    public TextView resumeHeadTips;
    public Context context;
    public NameWarnPopupWindow nameWarnPopup;
    public NameWarnPopupWindow headTipsPopup;

    /**
     * Null until showUserInfo runs; the birthday click uses it to choose between the once-only
     * warning dialog and the picker.
     */
    public UserEntity userEntity;
    public CommonBottomDialog genderDialog;
    public CommonBottomDialog professionDialog;
    public PermissionTipPopupWindow permissionDialog;
    public View rootView;

    public TextView phoneText;
    public TextView birthdayText, professionText;

    /**
     * Created in initView with this fragment as its callback; delayed message 101 auto-dismisses
     * the name warning popup in handleMessage.
     */
    public Handler handler;
    public LinearLayout headItemLayout, sexLayout, professionLayout, birthdayLayout;
    public String birthdayTip = "为保证报名信息准确\n只能修改一次年龄哦～";

    public interface BirthdaySetListener {
        void setBirthDay(String date);
    }

    /**
     * Assigned in initView; initDayPop's confirm button calls it, so it must be set before the day
     * picker can be confirmed.
     */
    public BirthdaySetListener mListener;
    public EditText nameEdit;
    public TextView sexText;
    /**
     * genderCode stays null until chosen or loaded, which checkGender treats as unset;
     * headImageUrl stays null until an upload succeeds and is sent as-is on save.
     */
    public String nameText = "", genderCode, mobileNo, headImageUrl;
    /**
     * Zero means no profession chosen (checkProfession rejects it); the dialog and showUserInfo
     * use 1, 2 and 5 for its three entries.
     */
    public int professionCode = 0;
    public String birthday = "";
    public Button saveButton;
    public ImageView avatarView;
    /**
     * Reassigned through the flow: the camera or gallery call sets it, onActivityResult may
     * replace it with the crop target, and uploadAvatar reads whatever it points to last.
     */
    public File photoFile;
    public SelectDayPop dayPop;
    /**
     * Passed to every StatisticsUtil call in this class.
     */
    public TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1304L, 1001L);

    /**
     * All four must be true for updateSubmitButton to enable save; each picker sets its own flag,
     * and showUserInfo sets all four from loaded data.
     */
    public boolean nameValid, birthdayValid, genderValid, professionValid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity; permission requests cast it to UserResumeActivity, so the fragment
        // must be hosted by that activity.
        context = getActivity();
        new UserResumePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and wires the views only once; later calls reuse the cached tree, so the fields
        // bound in initView stay valid across view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.me_userinfo_fragment, container, false);
            initView(rootView);
        }
        // A view can have only one parent, so the cached root is detached from its previous
        // container before it is returned for attaching again.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires a tracking event on every resume, not only on the first display.
        StatisticsUtil.statisticEventActionP(trackPosition, 1L);
    }


    /**
     * Writes a compressed copy of the cropped photo next to it, uploads that copy as multipart
     * part "image", and on success stores the returned URL and resubmits the full profile; the
     * copy is deleted once a response arrives.
     */
    private void uploadAvatar() {
        if (StringUtils.isEmpty(avatarPath)) {
            ToastUtil.showShortStr("获取图片失败");
            return;
        }
        try {
            // Both bounds are passed as 500; the returned bitmap is what gets saved to the copy
            // file.
            Bitmap bitmap = BitmapUtil.compressPhoto2(photoFile.getAbsolutePath(), 500, 500);
            // Splits on dots and uses the first two segments, e.g. avatar.jpg becomes
            // avatarcopy.jpg; a name without a dot throws here and the catch below skips the
            // upload silently.
            String copyFileName = photoFile.getName().split("\\.")[0] + "copy" + "." + photoFile.getName().split("\\.")[1];

            final File copyFile = new File(photoFile.getParentFile().getAbsolutePath(), copyFileName);
            PhotoUtil.saveBitmapFile(bitmap, copyFile);
            // The body carries the compressed copy, but the part's file name below is the original
            // photo's name.
            RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), copyFile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", photoFile.getName(), imgBody);
            ServiceFactory.create(UserInfoService.class)
                    .requestUploadHealthImage(body)
                    .compose(new DefaultTransformer<Response<BaseResponse<PhotoBean>>, BaseResponse<PhotoBean>>(context) {
                        @Override
                        public boolean isErrorResponse(Integer state, String statusDesc, Boolean success) {
                            return !success;
                        }
                    })
                    .compose(bindToLifecycle())
                    .doOnSubscribe(disposable -> showLoadingDialog())
                    .map(BaseResponse::getData)
                    .subscribe(new ToastObserver<PhotoBean>(context) {

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onNext(PhotoBean entity) {
                            // A missing body or empty image URL only shows a retry toast; the
                            // profile is not resubmitted and headImageUrl keeps its old value.
                            if (entity == null || TextUtils.isEmpty(entity.getImageMax())) {
                                ToastUtil.showShortStr(getString(R.string.connect_server_fail_retry));
                            } else {
                                headImageUrl = entity.getImageMax();
                                // Sends every current field, not only the avatar, so unsaved edits
                                // to name, gender, profession or birthday are submitted along with
                                // it.
                                presenter.updateBaseInfo(headImageUrl, nameText, mobileNo, genderCode, professionCode, birthday);
                            }

                            // The block runs as soon as it is subscribed and emits nothing; it
                            // exists only to delete the temporary copy, and it is reached only
                            // through onNext.
                            Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                    if (null != copyFile)
                                        copyFile.delete();
                                }
                            }).compose(bindToLifecycle()).subscribe();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {
        // Bound to the thread that runs onCreateView, i.e. the main looper, so the delayed dismiss
        // messages run on the UI thread.
        handler = new Handler(this);
        avatarView = view.findViewById(R.id.avatar);
        nameEdit = view.findViewById(R.id.ed_name);
        sexText = view.findViewById(R.id.sex_content);
        birthdayText = view.findViewById(R.id.tv_birthday);
        professionText = view.findViewById(R.id.profession_content);
        phoneText = view.findViewById(R.id.tv_phone);
        resumeHeadTips = view.findViewById(R.id.resume_head_tips);
        headItemLayout = view.findViewById(R.id.ll_resume_head_item);

        sexLayout = view.findViewById(R.id.ll_sex);
        professionLayout = view.findViewById(R.id.ll_profession);
        birthdayLayout = view.findViewById(R.id.ll_birthday);


        sexLayout.setOnClickListener(this);
        professionLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);

        // Placeholder until showAvatar loads the real image.
        avatarView.setImageResource(R.drawable.resume_default_head);

        saveButton = view.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        headItemLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);


        // Invoked by the day picker's confirm button; stores the date, marks the birthday valid
        // and rechecks the save button.
        setOnSetBirthdayListener(date -> {
            birthdayText.setText(date);
            birthday = date;
            birthdayValid = true;
            updateSubmitButton();

        });
        genderDialog = new CommonBottomDialog(context);
        // The order here fixes the indices that showUserInfo passes to setChoosItem: 0 is male, 1
        // is female.
        genderDialog.setDateSet(new String[]{getString(R.string.me_resume_gender_male), getString(R.string.me_resume_gender_female)});
        genderDialog.setBottomListener(label -> {
            sexText.setText(label);
            genderValid = true;
            // The label is mapped back to a code by comparing it with the same localized strings,
            // so a label matching neither leaves genderCode unchanged while still setting
            // genderValid.
            if (getString(R.string.me_resume_gender_male).equals(label)) {
                genderCode = "MALE";
            } else if (getString(R.string.me_resume_gender_female).equals(label)) {
                genderCode = "FEMALE";
            }
            updateSubmitButton();
        });
        professionDialog = new CommonBottomDialog(context);
        // The third entry is a literal rather than a resource, and the same literal must appear in
        // the listener below and in showUserInfo for the mapping to hold.
        professionDialog.setDateSet(new String[]{getString(R.string.me_resume_profession_student), getString(R.string.me_resume_profession_worker), "自由职业"});
        professionDialog.setBottomListener(label -> {
            professionText.setText(label);
            professionValid = true;
            if (getString(R.string.me_resume_profession_student).equals(label)) {
                professionCode = 1;
            } else if (getString(R.string.me_resume_profession_worker).equals(label)) {
                professionCode = 2;
            } else if ("自由职业".equals(label)) {
                professionCode = 5;
            }
            updateSubmitButton();
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // nameValid only checks for non-empty text, so save can be enabled with a name
                // that isNameValid rejects; the save click catches that case with a toast.
                nameText = s.toString();
                nameValid = !TextUtils.isEmpty(nameText);
                updateSubmitButton();
                checkNameValidAndWarn();
            }
        });
        // Runs after every view, dialog and listener above is in place, so view callbacks such as
        // showUserInfo find them bound.
        presenter.task();
    }

    /**
     * For a name failing isNameValid, creates the warning popup once, then restarts a 3-second
     * timer for message 101 that dismisses it.
     */
    private boolean checkNameValidAndWarn() {
        if (!isNameValid(nameText)) {
            if (null == nameWarnPopup) {
                nameWarnPopup = new NameWarnPopupWindow(getActivity());
                nameWarnPopup.setFocusable(false);
                nameWarnPopup.setOutsideTouchable(false);
            }

            // Clearing pending 101 messages first means rapid keystrokes restart the 3-second
            // countdown instead of queuing several dismissals.
            handler.removeMessages(101);
            handler.sendEmptyMessageDelayed(101, 3000L);
            if (!nameWarnPopup.isShowing() && !getActivity().isFinishing() && getActivity().isDestroyed()) {

            }
            return false;
        }
        return true;
    }

    /**
     * Toggles clickable and enabled together, so a disabled button neither looks active nor
     * receives clicks.
     */
    private void updateSubmitButton() {
        if (nameValid && birthdayValid && genderValid && professionValid) {
            saveButton.setClickable(true);
            saveButton.setEnabled(true);
        } else {
            saveButton.setClickable(false);
            saveButton.setEnabled(false);
        }
    }

    /**
     * Opens the gallery; onActivityResult replaces photoFile with a crop target, so this return
     * value is not the uploaded file.
     */
    public void choosePhoto() {
        photoFile = PhotoUtil.takePhotoByLocal(this, pickPhotoRequestCode);
    }

    /**
     * Below API 23 there are no runtime permissions, so it goes straight to the camera. On newer
     * versions it either proceeds when CAMERA is already granted, requests it through the host
     * activity when SPUtil shows no earlier request, or else shows the permission tip popup. A
     * denial does nothing.
     */
    public void takePhotoWithPermission(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.Companion.isPermissionGranted(context, PermissionComplianceManager.Companion.getCODE_RESUME(), Manifest.permission.CAMERA)) {
                if (!SPUtil.hasRequestCameraPermission(context, PermissionComplianceManager.Companion.getCODE_RESUME())) {
                    ((UserResumeActivity) context).requestPermission(Manifest.permission.CAMERA,
                            "为给您提供修改头像，我们需要使用您的摄像功能，请开启相应权限", 104,
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    takePhoto();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {

                                }
                            });
                } else {
                    showPermissionDialog(Manifest.permission.CAMERA);
                }
            } else {
                takePhoto();
            }
        } else {
            takePhoto();
        }
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE only on API 30 and above before uploading; lower versions
     * upload directly. A denial shows a long toast and skips the upload.
     */
    private void uploadWithStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!PermissionHelper.Companion.isPermissionGranted(getContext(), PermissionComplianceManager.Companion.getCODE_RESUME(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ((UserResumeActivity) context).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "为给您提供修改头像，我们需要使用您的手机存储功能，请开启相应权限", 105,
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                uploadAvatar();
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {
                                ToastUtil.showLongStr("你已拒绝存储权限，无法使用该功能");
                            }
                        });
            } else {
                uploadAvatar();
            }
        } else {
            uploadAvatar();
        }
    }

    /**
     * Mirrors the camera flow for storage access (request code 105): grant or an existing
     * permission opens the gallery, and an earlier request leads to the tip popup.
     */
    private void choosePhotoWithPermission(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.Companion.isPermissionGranted(context, PermissionComplianceManager.Companion.getCODE_RESUME(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (!SPUtil.hasRequestExternalPermission(context, PermissionComplianceManager.Companion.getCODE_RESUME())) {
                    ((UserResumeActivity) context).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            "为给您提供修改头像，我们需要使用您的手机存储功能，请开启相应权限", 105,
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    choosePhoto();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {

                                }
                            });

                } else {
                    showPermissionDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                choosePhoto();
            }
        } else {
            choosePhoto();
        }
    }

    /**
     * Reuses one popup instance and refreshes its tracking data with the permission in question
     * before centring it over the root view.
     */
    private void showPermissionDialog(String permission) {
        if (null == permissionDialog) {
            permissionDialog = new PermissionTipPopupWindow(getActivity());
        }
        permissionDialog.setTrackThird(permission, PermissionComplianceManager.Companion.getCODE_RESUME());
        permissionDialog.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    private void takePhoto() {
        photoFile = PhotoUtil.takePhoto(this, takePhotoRequestCode);
    }

    /**
     * matches() requires the whole string to fit the class, so a name of Chinese characters or
     * plain letters passes, while a space, digit or empty string fails, the empty one because of
     * the + quantifier.
     */
    private boolean isNameValid(String name) {
        Pattern p = Pattern.compile("[a-zA-Z|\u4e00-\u9fa5]+");
        Matcher m = p.matcher(name);
        if (!m.matches()) {
            return false;
        }
        return true;
    }

    /**
     * The picker opens on currentDate. Confirming stores the date in birthday and passes it to
     * mListener, which updates the text, flag and button.
     */
    public void initDayPop(String currentDate) {
        dayPop = new SelectDayPop(context, currentDate);
        dayPop.setTitleContent("请选择生日");
        dayPop.setClickListener(v -> dayPop.dismiss(), v -> {
            birthday = dayPop.getDateString();
            mListener.setBirthDay(birthday);
            dayPop.dismiss();
        });
    }

    /**
     * Hides the soft keyboard, then builds the picker on first use only, so later openings keep
     * the popup created with the first displayed date.
     */
    private void showBirthdayPicker(View v) {
        SoftKeyboardUtil.hideSoftInput(getActivity());
        if (null == dayPop) {
            initDayPop(birthdayText.getText().toString());
        }

        dayPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Zero is the unset value, since every dialog entry and loaded profession maps to 1, 2 or 5.
     */
    private boolean checkProfession() {
        if (professionCode == 0) {
            ToastUtil.showShortStr("请选择您的职业");
            return false;
        }
        return true;
    }

    private boolean checkGender() {
        if (TextUtils.isEmpty(genderCode)) {
            ToastUtil.showShortStr("请选择您的性别");
            return false;
        }
        return true;
    }

    /**
     * A two-item sheet: the first item goes to the camera flow, the second to the gallery flow,
     * each with its own permission check.
     */
    public void change_head(View view) {
        DialogBuilder.Companion.with(context)
                .withItemTexts(getString(R.string.me_feedback_take_photo), getString(R.string.me_feedback_choose_photo))
                .withItemClicks(this::takePhotoWithPermission, v -> {
                    choosePhotoWithPermission(v);
                }).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel or failure returns early, leaving photoFile and avatarPath as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case pickPhotoRequestCode:
                // Skips the result if the fragment has lost its activity, since the crop steps
                // below need it.
                if (getActivity() == null) {//防止获取到图片丢失Activity出现
                    return;
                }
                // The gallery image is cropped into a fixed avatar.jpg crop file, which becomes
                // photoFile and the later upload source.
                photoFile = PhotoUtil.getCropImageFile(context, "avatar.jpg");
                avatarPath = photoFile.getAbsolutePath();
                if (photoFile != null && photoFile.exists() && data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        try {
                            CropUtil.cropImageFragment(this, uri, photoFile, cropRequestCode, false);
                        } catch (Exception e) {
                            // If CropUtil throws, falls back to launching UCrop directly from the
                            // activity, capping the output at 720 by 720.
                            UCrop.of(uri, Uri.fromFile(photoFile)).withMaxResultSize(720, 720).start(getActivity(), cropRequestCode);
                        }
                    }
                }
                break;
            case takePhotoRequestCode:
                if (photoFile != null && photoFile.exists()) {
                    avatarPath = photoFile.getAbsolutePath();
                    Uri uri;
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        uri = Uri.fromFile(photoFile);
                    } else {
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
                    }

                    // On API 30 and above the crop writes to a separate crop file with the same
                    // name, so photoFile points there for upload; below that the capture is
                    // cropped in place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        photoFile = PhotoUtil.getCropImageFile(context, photoFile.getName());
                    }
                    CropUtil.cropImageFragment(this, uri, photoFile, cropRequestCode, false);
                } else {
                    ToastUtil.showShortStr("文件不存在");
                }
                break;
            case cropRequestCode:
                // photoFile now holds the cropped output, so the upload reads that file.
                uploadWithStoragePermission();
                break;
        }
    }

    public void setOnSetBirthdayListener(BirthdaySetListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Records the click before any handling.
        ClickTracer.onClick(view);
        int id = view.getId();
        if (id == R.id.ll_resume_head_item || id == R.id.avatar) {
            StatisticsUtil.statisticEventActionC(trackPosition, 2L);
            change_head(view);
        } else if (id == R.id.btn_save) {
            // Save checks run in order: name pattern, then gender, then profession, each failure
            // tracked as an ineffective click. A missing birthday only blocks submission silently,
            // with no toast and no tracking event.
            if (!isNameValid(nameText)) {
                StatisticsUtil.statisticEventActionRemarkC(trackPosition, 3L, "isEffectiveClick : false", false);
                ToastUtil.showShortStr("姓名格式限汉字和英文字符，请重新填写");
            } else if (!checkGender() || !checkProfession()) {
                StatisticsUtil.statisticEventActionRemarkC(trackPosition, 3L, "isEffectiveClick : false", false);
            } else {
                if (nameValid && birthdayValid) {
                    StatisticsUtil.statisticEventActionRemarkC(trackPosition, 3L, "isEffectiveClick : true", true);
                    presenter.updateBaseInfo(headImageUrl, nameText, mobileNo, genderCode, professionCode, birthday);
                }
            }
        } else if (id == R.id.ll_profession) {
            professionDialog.show();
        } else if (id == R.id.ll_sex) {
            genderDialog.show();
        } else if (id == R.id.ll_birthday) {
            // Shows the once-only age warning when the profile is not loaded yet or already has a
            // non-null birthday (even an empty one). Only a loaded profile with a null birthday
            // opens the picker directly.
            if (userEntity == null || userEntity.getBirthday() != null) {
                ResumeAgeEditDialog resumeAgeEditDialog = new ResumeAgeEditDialog(context);
                resumeAgeEditDialog.setTitle("提示");
                resumeAgeEditDialog.setTvDayContent(birthdayTip);
                resumeAgeEditDialog.setLeftBtnText("取消");
                resumeAgeEditDialog.setRightBtnText("我要修改");
                // Only the confirm button has a listener; setCancelable(false) below forces a
                // button choice, and only confirm reopens the picker.
                resumeAgeEditDialog.setClickListener(null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClickTracer.onClick(this, dialog, which);
                        dialog.dismiss();
                        // 重新选择生日
                        showBirthdayPicker(view);
                    }
                });
                resumeAgeEditDialog.setCancelable(false);
                resumeAgeEditDialog.show();
                return;
            }
            showBirthdayPicker(view);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 101 dismisses the name warning. Returning false lets the Handler also run its own
        // handleMessage.
        switch (msg.what) {
            case 101:
                if (null != nameWarnPopup) nameWarnPopup.dismiss();
                break;
            case 102:
                if (null != headTipsPopup) headTipsPopup.dismiss();
                break;
        }
        return false;
    }


    @Override
    public void showUserInfo(UserEntity userEntity) {
        this.userEntity = userEntity;
        // The tip text depends only on whether a head image URL exists; the image itself arrives
        // through showAvatar.
        if (!TextUtils.isEmpty(userEntity.getHeadImg())) {
            resumeHeadTips.setText(getString(R.string.me_resume_modify_avatar));
        } else {
            resumeHeadTips.setText(getString(R.string.me_resume_add_avatar));
        }
        if (!TextUtils.isEmpty(userEntity.getName())) {
            // setText fires the TextWatcher, which copies the name into nameText and may show the
            // format warning for a loaded name that fails the pattern.
            nameEdit.setText(userEntity.getName());
            nameEdit.setSelection(nameEdit.getText().toString().length());
            nameValid = true;
        } else {
            nameValid = false;

        }
        // A profile that is neither male nor female leaves genderValid and genderCode unchanged,
        // so save stays disabled until a choice is made.
        if (userEntity.isMale()) {
            genderValid = true;
            sexText.setText(getString(R.string.me_resume_gender_male));
            genderCode = "MALE";

            if (null != genderDialog)
                genderDialog.setChoosItem(0);
        } else if (userEntity.isFemale()) {
            genderValid = true;
            sexText.setText(getString(R.string.me_resume_gender_female));
            genderCode = "FEMALE";

            if (null != genderDialog)
                genderDialog.setChoosItem(1);
        }

        if (!TextUtils.isEmpty(userEntity.getBirthday())) {
            birthday = userEntity.getBirthday();
            birthdayText.setText(userEntity.getBirthday());
            birthdayValid = true;
        } else {
            birthdayValid = false;
        }


        if (!TextUtils.isEmpty(userEntity.getBirthday())) {
            birthdayValid = true;
        } else {
            birthdayValid = false;
        }

        // Maps 2, 1 and 5 to dialog indices 1, 0 and 2, matching the setDateSet order; any other
        // value leaves professionCode as it was (0 on first load).
        if (userEntity.getProfession() == 2) {
            professionValid = true;
            professionText.setText(getString(R.string.me_resume_profession_worker));
            professionCode = 2;
            if (null != professionDialog)
                professionDialog.setChoosItem(1);
        } else if (userEntity.getProfession() == 1) {
            professionValid = true;
            professionText.setText(getString(R.string.me_resume_profession_student));
            professionCode = 1;
            if (null != professionDialog)
                professionDialog.setChoosItem(0);
        } else if (userEntity.getProfession() == 5) {
            professionValid = true;
            professionText.setText("自由职业");
            professionCode = 5;
            if (null != professionDialog)
                professionDialog.setChoosItem(2);
        }

        // The phone is display-only here; mobileNo is not assigned from it, so saving sends the
        // field's own value.
        if (!TextUtils.isEmpty(userEntity.getMobile())) {
            phoneText.setText(userEntity.getMobile());
        }

        // Recomputes the button after all four flags are restored from the loaded profile.
        updateSubmitButton();

    }

    @Override
    public void showAvatar(Uri avatarUri) {
        if (avatarView != null) {
            // Loads a circular image with a 1.0 border in the line colour, passing the default
            // head drawable for both fallback slots.
            ImageLoader.getLoader().displayCircleWithBorderImage(avatarView, avatarUri, 1.0f, getResources().getColor(R.color.c_line), R.drawable.resume_default_head, R.drawable.resume_default_head);
        }
    }

    @Override
    public void showUnLogin() {
        // Closes the host activity when the presenter reports no login, leaving nothing to edit.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showSexFail(String message) {
        // Shows the failure message; the negative button hands off to MeiqiaHelper.toMeiqia with
        // this fragment's context.
        new QtsDialog.Builder(context).withTitle("修改失败").withContent(message)
                .withPositive("我知道了").withNegative("联系客服")
                .withOnNegativeClickListener(new QtsDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(@org.jetbrains.annotations.Nullable View view, @org.jetbrains.annotations.Nullable AlertDialog dialog) {
                        MeiqiaHelper.getInstance().toMeiqia(context);
                    }
                })
                .show();
    }
}
