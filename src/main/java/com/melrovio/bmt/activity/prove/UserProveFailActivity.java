/*
 * Lets a user whose identity verification was rejected correct and resubmit it. On start it
 * fetches the previous submission for the user's userType and fills in the reviewer's comments,
 * name, ID number and both ID card images. Tapping a card image records the side in camera_type
 * and opens a bottom dialog. Choosing camera or gallery runs a permission check, and a granted
 * request ends in onActivityResult. There the picked image becomes a Bitmap and is uploaded, and
 * the returned URL becomes that side's path and preview. Submit checks the four fields and posts
 * them with the record id.
 */
package com.melrovio.bmt.activity.prove;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.user.SelectRoleActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.dialog.DialogBottomCamera;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.BitmapUtil;
import com.melrovio.bmt.utils.PhotoUtils;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserProveFailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_right;
    private RelativeLayout rl_id_front;
    private RelativeLayout rl_id_back;
    private ImageView iv_id_front;
    private ImageView iv_id_back;
    private EditText et_name;
    private EditText et_code;
    private TextView tv_desc;
    private TextView tv_submit;
    private TextView tv_role;
    private UserBean userBean;
    /**
     * Record id of the fetched submission, copied in setData and sent by proveUser; it stays null
     * until the fetch succeeds.
     */
    private String id;
    /**
     * Server URL of the front image: preset from the old submission, replaced by each successful
     * upload, and required to be non-empty by proveUser.
     */
    private String id_front_path;
    private String id_back_path;
    /**
     * One dialog is reused for both sides; its arguments are replaced before every show so it
     * carries the path of the side just tapped.
     */
    private DialogBottomCamera dialogBottomCamera;
    /**
     * "1" for the front side, "2" for the back. It is set when a side is tapped and read when the
     * upload starts, so a result lands on the side it was picked for.
     */
    private String camera_type;
    /**
     * Target the camera app writes into; onActivityResult reads the photo from here rather than
     * from the returned Intent, which is why it is saved across recreation.
     */
    private Uri imageUri;
    /**
     * Fixed file one_image.png in the external cache dir, deleted and recreated before every
     * capture so each photo starts from an empty file.
     */
    private File fileUri;
    // 相册/拍照请求码
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    // 输出图片的大小
    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;
    // 相机权限请求码
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    // 存储权限请求码
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prove_user_fail;
    }

    @Override
    protected void main() {
        initView();
        initData();
        initListener();

    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        tv_right = findViewById(R.id.tv_right);
        rl_id_front = findViewById(R.id.rl_id_front);
        rl_id_back = findViewById(R.id.rl_id_back);
        iv_id_front = findViewById(R.id.iv_id_front);
        iv_id_back = findViewById(R.id.iv_id_back);
        et_name = findViewById(R.id.et_name);
        et_code = findViewById(R.id.et_code);
        tv_desc = findViewById(R.id.tv_desc);
        tv_submit = findViewById(R.id.tv_submit);
        tv_role = findViewById(R.id.tv_role);

        rl_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_id_front.setOnClickListener(this);
        iv_id_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_role.setOnClickListener(this);
    }

    private void initData() {
        dialogBottomCamera = new DialogBottomCamera();
        // The request is asynchronous; fields and images are filled only when setData runs on the
        // reply.
        getProveInfo();
    }

    private void initListener() {
        // Camera leads to the camera permission flow, gallery to the storage permission flow; both
        // end in onActivityResult.
        dialogBottomCamera.setCameraClickListener(new DialogBottomCamera.CameraClickListener() {
            @Override
            public void onCamera() {
                autoObtainCameraPermission();
            }

            @Override
            public void onPhoto() {
                autoObtainStoragePermission();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps for which Utils.isFastClick returns false are dropped, so a double tap does not
        // open two dialogs or send two submissions.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_id_front:
                // Set before the dialog opens so the later upload knows which side it belongs to.
                camera_type = "1";
                Bundle bundle = new Bundle();
                bundle.putString("path", id_front_path);
                dialogBottomCamera.setArguments(bundle);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.iv_id_back:
                camera_type = "2";
                Bundle bundle1 = new Bundle();
                bundle1.putString("path", id_back_path);
                dialogBottomCamera.setArguments(bundle1);
                dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                break;
            case R.id.tv_submit:
                proveUser();
                break;
            case R.id.tv_role:
                Intent intent = new Intent(mContext, SelectRoleActivity.class);
                // Opens role selection with type "1" and finishes this screen, so Back from there
                // does not return here.
                intent.putExtra("type", "1");
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Capture starts only when CAMERA and both storage permissions are held; otherwise all three
     * are requested under CAMERA_PERMISSIONS_REQUEST_CODE and onRequestPermissionsResult repeats
     * this setup.
     */
    private void autoObtainCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == (PackageManager.PERMISSION_GRANTED) && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == (PackageManager.PERMISSION_GRANTED) && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == (PackageManager.PERMISSION_GRANTED)) {
            // 判断存储卡是否可以用，可用进行存储
            if (hasSdcard()) {

                fileUri = new File(getExternalCacheDir(), "one_image" + ".png");
                try {
                    if (fileUri.exists()) {
                        fileUri.delete();
                    }
                    fileUri.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                imageUri = Uri.fromFile(fileUri);

                /**
                 * 7.0 及以上使用FileProvider提供的Uri
                 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(mContext,
                            "com.melrovio.bmt.fileprovider", fileUri);
                }
                // The result arrives in onActivityResult with CODE_CAMERA_REQUEST.
                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);

            } else {
                ToastUtil.show("设备没有SD卡！");
            }
        } else {
            // 用户之前拒绝过该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result is checked: CAMERA here, READ_EXTERNAL_STORAGE for the gallery.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 判断存储卡是否可以用，可用进行存储
                    if (hasSdcard()) {

                        // Same capture setup as autoObtainCameraPermission; a change to the file
                        // name or FileProvider authority has to be made in both places.
                        fileUri = new File(getExternalCacheDir(), "one_image" + ".png");
                        try {
                            if (fileUri.exists()) {
                                fileUri.delete();
                            }
                            fileUri.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        imageUri = Uri.fromFile(fileUri);

                        /**
                         * 7.0 及以上使用FileProvider提供的Uri
                         */
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(mContext,
                                    "com.melrovio.bmt.fileprovider", fileUri);
                        }
                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);

                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }

                } else {
                    ToastUtil.show("请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first result, READ_EXTERNAL_STORAGE, decides whether the gallery
                    // opens.
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
                } else {
                    ToastUtil.show("请允许打操作SDCard！！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the current image and path of each side stay
        // as they were.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        // The gallery URI is turned into a file path and parsed back into a Uri;
                        // on API 24+ that file is wrapped in a FileProvider content URI before
                        // decoding.
                        String path = PhotoUtils.getPath(this, data.getData());
                        Uri imageUri = Uri.parse(path);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(this,
                                    "com.melrovio.bmt.fileprovider", new File(imageUri.getPath()));
                        }
                        Bitmap bitmap = PhotoUtils.getBitmapFromUri(imageUri, this);
                        // A null Bitmap uploads nothing and shows no message.
                        if (bitmap != null) {
                            uploadFiles(bitmap);
                        }

                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                    break;

                case CODE_CAMERA_REQUEST:
                    // Uses the field imageUri, which onRestoreInstanceState puts back if the
                    // activity was recreated while the camera was open.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(imageUri, this);
                    if (bitmap != null) {
                        uploadFiles(bitmap);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are needed after the camera returns: the side for the upload and the URI to
        // read the photo from.
        outState.putString("camera_type", camera_type);
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        camera_type = savedInstanceState.getString("camera_type");
        imageUri = savedInstanceState.getParcelable("image_uri");
    }

    /**
     * Opens the gallery once both storage permissions are held. It uses its own
     * request code so the permission result opens the gallery rather than the camera.
     */
    private void autoObtainStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == (PackageManager.PERMISSION_GRANTED) && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == (PackageManager.PERMISSION_GRANTED)) {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        } else {
            // 用户之前拒绝过该权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        }

    }

    /**
     * True only for MEDIA_MOUNTED; read-only media or no card report another state and count as no
     * card.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 上传图片 获取图片地址
     */

    private void uploadFiles(Bitmap bitmap) {
        Map<String, RequestBody> params;
        params = new HashMap<>();
        String s = BitmapUtil.getInstance().saveBitmap(bitmap);
        File file = new File(s);
        // The key holds a closing quote and a filename attribute, so when it is written inside
        // name="..." the part is named avatar and carries the saved file's name.
        params.put(String.format("avatar\"; filename=\"" + file.getName()),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // Extra text/plain field telling the server which folder the image goes to.
        params.put("path", toRequestBody("authentication"));
        // Copied now so a reply is applied to the side picked for this upload, even if another
        // side is tapped before the reply arrives.
        final String type = camera_type;
        SystemSubscribe.uploadFiles(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    // info[0] is a JSON object whose "image" value is the uploaded URL. It becomes
                    // that side's path, the placeholder overlay is hidden and Glide shows the
                    // image.
                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    String avatar = jsonObject.getString("image");
                    switch (type) {
                        case "1":
                            rl_id_front.setVisibility(View.GONE);
                            id_front_path = avatar;
                            Glide.with(mContext).load(id_front_path).into(iv_id_front);
                            break;
                        case "2":
                            rl_id_back.setVisibility(View.GONE);
                            id_back_path = avatar;
                            Glide.with(mContext).load(id_back_path).into(iv_id_back);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));
    }

    /**
     * Checks run in order: name, ID number, front, back. The first empty one shows a toast and
     * stops. Text is trimmed first, so a name of three spaces becomes "" and fails the first
     * check.
     */
    private void proveUser() {
        String name = et_name.getText().toString().trim();
        String id_code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(id_code)) {
            ToastUtil.show("请输入身份证号");
            return;
        }
        if (TextUtils.isEmpty(id_front_path)) {
            ToastUtil.show("请上传身份证正面照");
            return;
        }
        if (TextUtils.isEmpty(id_back_path)) {
            ToastUtil.show("请上传身份证反面照");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // id ties the resubmission to the record fetched in getProveInfo.
        params.put("id", id);
        params.put("name", name);
        params.put("idCardNum", id_code);
        params.put("idCardFrontImg", id_front_path);
        params.put("idCardBackImg", id_back_path);
        UserSubscribe.proveUser(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // Code "0" opens the confirmation screen and finishes this one; any other code
                // shows the server's message and keeps the form.
                if ("0".equals(code)) {
                    Intent intent = new Intent(mContext, ProveConfirmSuccessActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));
    }


    private void getProveInfo() {
        // The cached user only supplies userType; the reply is stored in the field of the same
        // name, which this local hides, hence the qualified assignment below.
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        String userType = userBean.getUserType();
        Map<String, String> params = new HashMap<>();
        params.put("userType", userType);
        UserSubscribe.getProveInfo(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                if ("0".equals(code)) {
                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    UserProveFailActivity.this.userBean = JSON.toJavaObject(jsonObject, UserBean.class);
                    setData();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    /**
     * Hides both placeholder overlays and loads the stored image URLs. Because the paths are
     * preset here, a user can resubmit without uploading either side again.
     */
    private void setData() {
        if (userBean == null) return;
        String desc;
        String name;
        String idcard;
        desc = userBean.getComments();
        id_front_path = userBean.getIdCardFrontImg();
        id_back_path = userBean.getIdCardBackImg();
        name = userBean.getName();
        idcard = userBean.getIdCardNum();

        rl_id_front.setVisibility(View.GONE);
        rl_id_back.setVisibility(View.GONE);
        Glide.with(mContext).load(id_front_path).into(iv_id_front);
        Glide.with(mContext).load(id_back_path).into(iv_id_back);

        // Kept for proveUser.
        id = userBean.getId();
        tv_desc.setText(desc);
        et_name.setText(name);
        et_code.setText(idcard);
    }

    /**
     * Wraps a plain string as a text/plain multipart part.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }
}
