/*
 * Collects a feedback text and up to three photos, then sends them to the server. The list behind
 * the photo grid starts with one placeholder entry that the adapter shows as the add tile; tapping
 * it opens a camera or gallery chooser, and tapping any other entry opens a preview. Both picture
 * sources check permissions first, resume in onRequestPermissionsResult when a request was needed,
 * and end in onActivityResult, which decodes a bitmap and hands it to uploadFiles. Each uploaded
 * image address is inserted just before the placeholder, and advise joins every entry except the
 * last into a comma-separated photos field.
 */
package com.melrovio.bmt.activity.set;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.UpLoadPhotoRVAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.dialog.DialogBottomCamera;
import com.melrovio.bmt.dialog.DialogCentrePhoto;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.BitmapUtil;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.PhotoUtils;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AdviseActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private EditText et_remark;
    private TextView tv_submit;
    private RecyclerView rv;
    private UpLoadPhotoRVAdapter adapter;
    /**
     * Holds the uploaded image addresses in display order, with the placeholder kept last because
     * uploads insert before it. The adapter is built on this same list, so every change here must
     * be followed by notifyDataSetChanged.
     */
    private List<String> list;
    /**
     * Both dialogs are created once in initData and reused for every tap, with fresh arguments set
     * before each show.
     */
    private DialogBottomCamera dialogBottomCamera;
    private DialogCentrePhoto dialogCentrePhoto;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advise;
    }

    @Override
    protected void main() {
        // initListener registers callbacks on the adapter and on dialogBottomCamera, which
        // initData creates, so this order must be kept.
        initView();
        initData();
        initListener();
    }


    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        rv = findViewById(R.id.rv);

        rl_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        dialogBottomCamera = new DialogBottomCamera();
        dialogCentrePhoto = new DialogCentrePhoto();

        list = new ArrayList<>();
        // Placeholder entry for the add tile. Its text is never sent, because advise stops one
        // entry short of the end.
        list.add("path");

        adapter = new UpLoadPhotoRVAdapter(mContext, list);
        // Lays the photo tiles out in four columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        GridItemDecoration divider = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.dp10)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();
        rv.addItemDecoration(divider);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
    }

    private void initListener() {
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the feedback at 199 characters. When the trimmed text is longer, the raw
                // text is cut to its first 199 characters and the cursor moves to the end; for
                // example, pasting 250 characters leaves 199. The setText call fires this watcher
                // again, but the new length no longer exceeds 199, so it does not recurse further.
                String remark = et_remark.getText().toString().trim();
                if (remark.length() > 199) {
                    et_remark.setText(s.toString().substring(0, 199));
                    et_remark.setSelection(199);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Returns early whenever Utils.isFastClick reports false, so the taps it rejects
                // do nothing.
                if (!Utils.isFastClick()) {
                    return;
                }

                // The delete icon inside a tile removes that entry; a tap anywhere else on the
                // tile goes to the branches below.
                if (view.getId() == R.id.iv_cancel) {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    // The last position is the placeholder, so a tap there means adding a photo
                    // rather than previewing one.
                    if (position == list.size() - 1) {
                        // The size counts the placeholder, so with three photos plus placeholder (4)
                        // the picker is refused.
                        if (list.size() == 4) {
                            ToastUtil.show("最多上传三张图片");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("path", "");
                            dialogBottomCamera.setArguments(bundle);
                            dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        // Any other position previews the stored image address in the centre
                        // dialog.
                        bundle.putString("path", list.get(position));
                        dialogCentrePhoto.setArguments(bundle);
                        dialogCentrePhoto.show(getSupportFragmentManager(), "DialogCentrePhoto");
                    }
                }
            }
        });
        // The chooser's two buttons lead to the camera flow and the gallery flow, each gated on
        // permissions.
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
        // Same early-return guard as the grid taps, applied to back and submit.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_submit:
                advise();
                break;
        }
    }

    private void advise() {
        String content = et_remark.getText().toString().trim();

        // Feedback text is required; photos are optional.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入您的反馈信息");
            return;
        }

        String urls = "";
        // Stops before the last index so the placeholder is skipped. For example, [a, b, path]
        // builds "a,b,".
        for (int i = 0; i < list.size() - 1; i++) {
            urls = urls + list.get(i) + ",";
        }
        // Removes the trailing comma, so "a,b," becomes "a,b". With no photos the loop never runs
        // and an empty photos value is sent.
        if (!TextUtils.isEmpty(urls)) {
            urls = urls.substring(0, urls.length() - 1);
        }

        Map<String, String> params = new HashMap<>();
        params.put("photos", urls);
        params.put("content", content);

        // The screen closes on any onSuccess call, without looking at code.
        SystemSubscribe.advise(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                finish();
                ToastUtil.show("反馈成功");
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }));
    }

    /**
     * Request codes let onRequestPermissionsResult and onActivityResult tell the camera flow apart
     * from the gallery flow.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    /**
     * Target the camera app writes into; it is saved and restored across activity recreation so
     * the result can still be read.
     */
    private Uri imageUri;
    private static final int CODE_CAMERA_REQUEST = 0xa1;

    /**
     * Opens the camera only when camera, read storage and write storage are all granted; otherwise
     * it requests all three under the camera request code.
     */
    private void autoObtainCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                // Uses one fixed cache file, deleted and recreated on each capture so the previous
                // picture is replaced.
                fileUri = new File(getExternalCacheDir(), "one_image.png");
                try {
                    if (fileUri.exists()) {
                        fileUri.delete();
                    }
                    fileUri.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageUri = Uri.fromFile(fileUri);
                // From Android N, file URIs cannot be handed to another app, so a FileProvider
                // content URI is used instead; the authority string must match the provider
                // declared in the manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(mContext, "com.melrovio.bmt.fileprovider", fileUri);
                }
                PhotoUtils.takePicture(AdviseActivity.this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtil.show("设备没有SD卡！");
            }
        } else {
            // shouldShowRequestPermissionRationale is true once the user has already denied camera
            // access, so the toast only adds a notice and the request still follows.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE) {
            // Only the first result is checked; it is CAMERA, following the order of the array
            // passed to requestPermissions.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (hasSdcard()) {
                    fileUri = new File(getExternalCacheDir(), "one_image.png");
                    try {
                        if (fileUri.exists()) {
                            fileUri.delete();
                        }
                        fileUri.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 从文件中创建uri
                    imageUri = Uri.fromFile(fileUri);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(mContext, "com.melrovio.bmt.fileprovider", fileUri);
                    }
                    PhotoUtils.takePicture(AdviseActivity.this, imageUri, CODE_CAMERA_REQUEST);
                } else {
                    ToastUtil.show("设备没有SD卡！");
                }
            } else {
                ToastUtil.show("请允许打开相机！！");
            }
        } else if (requestCode == STORAGE_PERMISSIONS_REQUEST_CODE) {
            // The gallery branch checks only indices 1 and 2, the read and write storage results,
            // and the length check keeps those indices in range.
            if (grantResults.length > 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                PhotoUtils.openPic(AdviseActivity.this, CODE_GALLERY_REQUEST);
            } else {
                ToastUtil.show("请允许打操作SDCard！！");
            }
        }
    }

    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;
    private File fileUri;
    private static final int CODE_GALLERY_REQUEST = 0xa0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may cause this activity to be destroyed and recreated, and
        // onActivityResult reads imageUri afterward.
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageUri = savedInstanceState.getParcelable("image_uri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so nothing is uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        // The gallery URI is turned into a file path, and from Android N it is
                        // wrapped again as a FileProvider URI before decoding.
                        String realPathFromUri = PhotoUtils.getPath(this, data.getData());
                        Uri path = Uri.parse(realPathFromUri);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            path = FileProvider.getUriForFile(this, "com.melrovio.bmt.fileprovider", new File(path.getPath()));
                        }
                        Bitmap bitmap = PhotoUtils.getBitmapFromUri(path, this);
                        if (bitmap != null) {
                            uploadFiles(bitmap);
                        }
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                    break;

                case CODE_CAMERA_REQUEST:

                    // The camera result is read from imageUri rather than from data, because the
                    // camera was told to write to that URI.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(imageUri, this);
                    if (bitmap != null) {
                        uploadFiles(bitmap);
                    }
                    break;
            }

        }
    }

    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;

    // 从相册选取图片
    private void autoObtainStoragePermission() {
        // The gallery flow checks the same three permissions as the camera flow, camera included.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Returns true only when external storage is MEDIA_MOUNTED; any other state, including mounted
     * read-only, gives false.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /*************************  工具方法  *****************************/

    @SuppressLint("NewApi")

    private void uploadFiles(Bitmap bitmap) {
        Map<String, RequestBody> params = new HashMap<>();

        // The bitmap is first written to a file, which then becomes the multipart file part.
        String filePath = BitmapUtil.getInstance().saveBitmap(bitmap);
        File file = new File(filePath);
        // The key closes the name quote early and appends a filename attribute, so the part's
        // header carries the file name; for x.png the key is avatar"; filename="x.png.
        params.put(String.format("avatar\"; filename=\"" + file.getName()), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // Plain-text form field sent alongside the file.
        params.put("path", toRequestBody("authentication"));

        SystemSubscribe.uploadFiles(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // Only code "0" adds a photo; the image address comes from the JSON object in the
                // first data element.
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    String image = obj.getString("image");
                    if (!TextUtils.isEmpty(image)) {
                        // Inserts at size - 1, just before the placeholder: [a, path] becomes [a,
                        // b, path].
                        list.add(list.size() - 1, image);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

    @NonNull
    private RequestBody toRequestBody(String value) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }


}
