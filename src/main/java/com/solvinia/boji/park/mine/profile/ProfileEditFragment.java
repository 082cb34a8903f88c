/*
 * Edits the signed-in user's profile for the ChangeUserInfoFragment host: avatar, nickname,
 * signature, gender and birthday. A loader reads the user's row into the shared userInfo field,
 * which every edit path reads and updates. Each edit changes userInfo, builds a second UserInfo
 * with the fields to send, and passes both with a field tag to the host's saveUserInfo. Avatar
 * edits chain activities by request code: camera (103) or gallery (104) feeds a crop activity
 * (107), whose bitmap is saved to a file whose path becomes the avatar. The text editor returns on
 * 105 for signature and 106 for nickname.
 */
package com.solvinia.boji.park.mine.profile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.widget.DatePicker;

import com.dornelio.R;
import com.solvinia.android.account.AppConfig;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.presenter.LoaderPresenter;
import com.solvinia.boji.park.mine.ActSolviniaEdit;
import com.solvinia.boji.park.mine.ChangeUserInfoFragment;
import com.solvinia.common.util.DateUtil;
import com.solvinia.db.provider.ProviderUris;
import com.solvinia.login.bean.UserInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProfileEditFragment extends LoaderPresenter<ChangeUserInfoFragment> {

    /**
     * Limits passed to the edit activity under the edit_lenght extra.
     */
    private static final int MAX_SIGNATURE_LENGTH = 50;
    private static final int MAX_NICKNAME_LENGTH = 50;

    /**
     * The avatar and gender dialogs are built once and reused; birthdayDialog is rebuilt on every
     * show.
     */
    private AlertDialog avatarDialog;
    /**
     * The file the camera writes into; it is set before capture starts and read when request 103
     * returns, so it must keep its value between those two calls.
     */
    private File photoFile;
    private AlertDialog genderDialog;
    private DatePickerDialog birthdayDialog;
    /**
     * Null until the first load finishes; the edit entry points and result handlers check it
     * before using it.
     */
    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLoader(R.id.id_loader_user_info, null, loaderCallbacks);
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            String userId = String.valueOf(UserSession.getInstance().getUserId());
            CursorLoader cl = new CursorLoader(getContext(), ProviderUris.URI_USERS_INFO, null,
                    "_id = ?", new String[] { String.valueOf(userId) }, null);
            return cl;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // When the cursor has no row, a fresh empty UserInfo is shown, so the host gets an
            // object even for a missing row.
            userInfo = new UserInfo();
            if (data != null && data.moveToFirst()) {
                userInfo = (UserInfo) userInfo.readFromCursor(data);
            }
            getHost().showUserInfo(userInfo);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            return;
        }
    };

    public void showAvatarPicker() {
        Dialog dialog = createAvatarDialog();
        dialog.show();

    }

    private Dialog createAvatarDialog() {
        // Built lazily on first use; later calls show the same dialog again.
        if (avatarDialog == null) {
            avatarDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.change_avatar)
                    .setItems(
                            new String[] {
                                    getContext().getString(R.string.send_pic_camera),
                                    getContext().getString(R.string.send_pic_gallery) },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Item 0 is the camera and item 1 the gallery. For the camera
                                    // a cache file is created first, and capture starts only if
                                    // that returns a file. The gallery path clears photoFile,
                                    // since the picked image comes back as a URI in the result.
                                    if (which == 0) {
                                        photoFile = AppConfig.createCacheFile("img_", ".jpg");
                                        if (photoFile != null) {
                                            startCameraCapture();
                                        }
                                    } else {
                                        photoFile = null;
                                        startGalleryPick();
                                    }
                                }
                            }).setNegativeButton(getContext().getString(R.string.cancle), null)
                    .create();
        }
        return avatarDialog;
    }

    private void startCameraCapture() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // This replaces the cache file from the dialog with a timestamped file in the external
        // storage root; the camera writes the full image there through EXTRA_OUTPUT, and request
        // 103 reads the same field.
        photoFile = new File(Environment.getExternalStorageDirectory(), createPhotoFileName());
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(cameraIntent, 103);
    }

    private void startGalleryPick() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(galleryIntent, 104);
    }

    @SuppressLint("SimpleDateFormat")
    private String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal, giving IMG_ plus eight date digits, an underscore, six time
        // digits and .jpg; two shots taken within the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String photoFileName = dateFormat.format(date);
        photoFileName += ".jpg";
        return photoFileName;
    }

    public void editSignature() {
        // Does nothing until the profile has loaded. The editor gets the current signature, the
        // 50-character limit and a multi-line text input type, and its result arrives on request
        // 105.
        if (userInfo != null) {
            Intent intent = new Intent(getContext(), ActSolviniaEdit.class);
            intent.putExtra("back_title", getContext().getString(R.string.back));
            intent.putExtra("edit_lenght", MAX_SIGNATURE_LENGTH);
            intent.putExtra("edit_text", userInfo.getSignature());
            intent.putExtra("edit_input_type", InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
            startActivityForResult(intent, 105);
        }
    }

    public void editNickname(){
        // The editor starts from getRealName, while request 106 writes its result through
        // setUserName; edit_allow_emp is sent as true here but not for the signature.
        if (userInfo != null) {
            Intent intent = new Intent(getContext(), ActSolviniaEdit.class);
            intent.putExtra("back_title", getContext().getString(R.string.back));
            intent.putExtra("edit_lenght", MAX_NICKNAME_LENGTH);
            intent.putExtra("edit_text", userInfo.getRealName());
            intent.putExtra("edit_allow_emp", true);
            startActivityForResult(intent, 106);
        }
    }

    public void showGenderDialog() {
        Dialog dialog = createGenderDialog();
        dialog.show();
    }

    private Dialog createGenderDialog() {
        if (genderDialog == null) {
            genderDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.change_gender)
                    .setItems(
                            new String[] { getContext().getString(R.string.gender_male),
                                    getContext().getString(R.string.gender_female) },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // With no loaded profile the choice is dropped; otherwise item
                                    // 0 sets gender 0 and item 1 sets gender 1.
                                    if (userInfo == null) {
                                        return;
                                    }
                                    if (which == 0 && userInfo != null) {
                                        userInfo.setGender(0);
                                    } else if (which == 1 && userInfo != null) {
                                        userInfo.setGender(1);
                                    }
                                    
                                    // The outgoing copy carries every current field except the
                                    // user name; the real name is copied only when non-empty, so
                                    // an empty one stays unset instead of being sent as empty.
                                    UserInfo info = new UserInfo();
                                    info.setGender(userInfo.getGender());
                                    info.setBirthday(userInfo.getBirthday());
                                    info.setAvatar(userInfo.getAvatar());
                                    
                                    if(!TextUtils.isEmpty(userInfo.getRealName())){
                                        info.setRealName(userInfo.getRealName());
                                    }
                                    
                                    info.setSignature(userInfo.getSignature());
                                    
                                    getHost().saveUserInfo(userInfo, info, "gender");
                                }
                            }).setNegativeButton(getContext().getString(R.string.cancle), null)
                    .create();
        }
        return genderDialog;
    }

    public void showBirthdayPicker() {
        DatePickerDialog dialog = createBirthdayDialog();
        dialog.show();
    }

    private DatePickerDialog createBirthdayDialog() {
        // The picker opens on today's date, not on the stored birthday.
        Calendar calendar = Calendar.getInstance();
        birthdayDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                birthdayDialog.dismiss();
                if (userInfo == null) {
                    return;
                }
                // Only year, month and day are set on a current-time Calendar; the time of day
                // remains but the yyyy-MM-dd format drops it. Month is zero-based in both the
                // listener and Calendar, so month 4 is written as 05.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);
                String selectBirthday = DateUtil.formatDate(Long.valueOf(c.getTimeInMillis()), "yyyy-MM-dd");
                userInfo.setBirthday(selectBirthday);
                
                // Unlike the gender path, the real name is copied even when empty; the user name
                // is not copied.
                UserInfo info = new UserInfo();
                info.setBirthday(selectBirthday);
                info.setRealName(userInfo.getRealName());
                info.setSignature(userInfo.getSignature());
                info.setGender(userInfo.getGender());
                info.setAvatar(userInfo.getAvatar());
                
                getHost().saveUserInfo(userInfo, info, "birthday");
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        birthdayDialog.setTitle(R.string.select_birthday);
        return birthdayDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera result. The photo goes to cropping only when storage is mounted, photoFile is set
        // and the file exists on disk. A null photoFile or unmounted storage shows a toast, while
        // a set photoFile with no file on disk does nothing.
        if (requestCode == 103) {
            String sdState = Environment.getExternalStorageState();
            Logger.log("ZLOVE", "sdState---" + sdState);
            if (sdState.equals(Environment.MEDIA_MOUNTED)) {
                if (photoFile != null) {
                    if (photoFile.exists()) {
                        startCrop(Uri.fromFile(photoFile));
                    }
                } else {
                    showToast("遇到点麻烦,请重试!");
                }
            } else {
                showToast("手机没空间了");
            }
        } else if (requestCode == 104) {
            // Gallery result: the picked image's URI arrives as the intent data and goes straight
            // to the crop step.
            if (data != null) {
                startCrop(data.getData());
            }
        } else if (requestCode == 107) {
            // Crop result. The bitmap is saved and, when a non-empty path comes back and the
            // profile is loaded, that path becomes the avatar in userInfo. The outgoing copy
            // carries the other fields but not the avatar. Any exception while saving is caught
            // and printed, so nothing is sent.
            try {
                String path = saveCroppedAvatar(data);
                if (!TextUtils.isEmpty(path) && userInfo != null) {

                    if (userInfo != null) {
                        userInfo.setAvatar(path);
                    }

                    UserInfo info = new UserInfo();
                    info.setRealName(userInfo.getRealName());
                    info.setSignature(userInfo.getSignature());
                    info.setGender(userInfo.getGender());
                    info.setBirthday(userInfo.getBirthday());

                    getHost().saveUserInfo(userInfo, info, "avatar");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (105 == requestCode) {
            if (data != null) {
                String signature = data.getStringExtra("edit_result");

                if (userInfo != null) {
                    userInfo.setSignature(signature);
                }

                // Signature result: the outgoing copy always carries the new signature, and the
                // other fields except the user name are added only when the host reports a user
                // info.
                UserInfo info = new UserInfo();
                info.setSignature(signature);

                if (getHost().getUserInfo() != null) {
                    info.setRealName(userInfo.getRealName());
                    info.setGender(userInfo.getGender());
                    info.setBirthday(userInfo.getBirthday());
                    info.setAvatar(userInfo.getAvatar());
                }

                getHost().saveUserInfo(userInfo, info, "signature");
            }
        }else if (106 == requestCode) {
            if (data != null) {
                String signature = data.getStringExtra("edit_result");

                if (userInfo != null) {
                    userInfo.setUserName(signature);
                }

                // Nickname result: the returned text is stored as the user name on both objects,
                // and the other fields except the real name are added when the host reports a user
                // info.
                UserInfo info = new UserInfo();
                info.setUserName(signature);

                if (getHost().getUserInfo() != null) {
                    info.setSignature(userInfo.getSignature());
                    info.setGender(userInfo.getGender());
                    info.setBirthday(userInfo.getBirthday());
                    info.setAvatar(userInfo.getAvatar());
                }

                getHost().saveUserInfo(userInfo, info, "nickname");
            }
        }
    }

    /**
     * Requests a 1:1 crop of the given URI scaled to 200 by 200, returned as a bitmap under the
     * data extra, which saveCroppedAvatar reads when request 107 returns.
     */
    public void startCrop(Uri uri) {
        // 剪切图片
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置数据和类型
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // return-data 是true 是 缩略图，而是false的时候就不是缩略图了。
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 107);
    }

    /**
     * Returns an empty string when the result has no extras, which the caller treats as no change.
     * Otherwise it writes the bitmap as JPEG at quality 100 to head.png in the external storage
     * root, overwriting any earlier file there, and returns that path.
     */
    private String saveCroppedAvatar(Intent data) throws Exception {
        // 裁剪后的图片
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return "";
        }

        String fname = "";
        // 取出图片数据.
        Bitmap bitmap = (Bitmap) bundle.get("data");

        fname = Environment.getExternalStorageDirectory() + "/head.png";
        File cacheDir = new File(fname);
        Log.i("fle", fname);
        // A failure to create the file is only printed; opening the stream below then decides
        // whether the write can go ahead.
        if (!cacheDir.exists()) {
            try {
                cacheDir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 真实处理图片
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cacheDir);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return fname;
    }
}
