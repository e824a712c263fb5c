/*
 * Collects a driver's settlement for one take: mine-sent and received tonnage, the fee rates, an
 * optional other fee, a remark and uploaded receipt images. It then sends them either as a first
 * application or as a resubmission of an existing settlement. initData picks the mode from the
 * intent: with no freightSettlementId it fetches the take (getTakeOrderDetailsDriver then
 * setTakeOrderDetails), otherwise it fetches the settlement (getSettleDetails then
 * setSettleDetails), which afterwards fetches the take as well. Text watchers keep the difference
 * and the settlement amount in step with the inputs, using the shared freight field as the rate.
 * Images come from the camera or gallery through permission checks and onActivityResult into
 * uploadFiles, and submit validates, confirms and hands off to applySettle or applyAgainSettle.
 */
package com.melrovio.bmt.activity.settle;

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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.adapter.rv.UpLoadPhotoRVAdapter;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.base.BaseRecyclerAdapter;
import com.melrovio.bmt.bean.SettleBean;
import com.melrovio.bmt.bean.SettleUploadPhotoBean;
import com.melrovio.bmt.bean.TransportBean;
import com.melrovio.bmt.dialog.DialogBottomCamera;
import com.melrovio.bmt.dialog.DialogCentrePhoto;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;
import com.melrovio.bmt.utils.BitmapUtil;
import com.melrovio.bmt.utils.GridItemDecoration;
import com.melrovio.bmt.utils.PhotoUtils;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Registered in initView as the click listener for the back area and the submit button; every
 * other input is handled by watchers, the adapter and the dialogs.
 */
public class SettleApplyDriverActivity extends BaseActivity implements View.OnClickListener {

    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;

    private LinearLayout ll_apply_time;
    private LinearLayout ll_refuse_cause;
    private TextView tv_apply_time;
    private TextView tv_refuse_cause;

    /**
     * Read from the intent. When empty the screen is in first-application mode; otherwise it
     * identifies the settlement being resubmitted and is sent back in applyAgainSettle.
     */
    private String freightSettlementId;
    /**
     * Starts as the intent extra, and setSettleDetails replaces it with the settlement's own value
     * before it fetches the take.
     */
    private String transportTakeCarriageId;
    /**
     * The take's quantity, set only in setTakeOrderDetails. It stays null until that response
     * arrives, and the submit checks compare both tonnages against it.
     */
    private String takeNumber;
    private RelativeLayout rl_back;
    //矿发吨位
    private EditText et_send_num;
    //实收吨位
    private EditText et_collect_num;
    //其他费用
    private EditText et_other_money;
    //备注
    private EditText et_remark;
    //差额吨位
    private TextView tv_difference_num;
    //运费
    private TextView tv_transport_money;
    //装卸费单价
    private TextView tv_load_money;
    //卸货费单价
    private TextView tv_unload_money;
    //过磅单价
    private TextView tv_pound_money;
    //结算金额
    private TextView tv_settle_money;
    //备注数字
    private TextView tv_remark_num;
    private TextView tv_submit;

    private DialogBottomCamera dialogBottomCamera;
    private DialogCentrePhoto dialogCentrePhoto;

    private RecyclerView rv;
    /**
     * Holds uploaded image URLs followed by one trailing "path" placeholder, which the grid shows
     * as the add tile. Loops over uploads stop at size()-1 to skip it, and new images are inserted
     * at size()-1 so it stays last.
     */
    private List<String> list;
    private UpLoadPhotoRVAdapter adapter;

    /**
     * Rates kept as strings that start at "0", so the watchers can parse freight before any
     * details arrive. The server values from setTakeOrderDetails or setSettleDetails replace them.
     */
    private String freight = "0";
    private String loadFee = "0";
    private String unloadFee = "0";
    private String poundsFee = "0";


    /**
     * Request codes that onActivityResult matches to tell a gallery pick from a camera capture.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;

    /**
     * Codes that onRequestPermissionsResult matches. Both requests ask for the same three
     * permissions and differ only in what happens once they are granted.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x04;

    /**
     * Cache file the camera writes into. It is recreated empty before each capture.
     */
    private File fileUri;
    /**
     * The Uri passed to the camera. It is saved and restored with the instance state, so the
     * capture can still be read if the activity is recreated while the camera is open.
     */
    private Uri imageUri;
    /**
     * Filled by getTakeOrderDetailsDriver. applySettle reads its ids, so a first application
     * depends on that response having arrived.
     */
    private TransportBean transportBean;

    /**
     * Filled by getSettleDetails in resubmission mode only.
     */
    private SettleBean settleBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settle_apply_driver;
    }

    @Override
    protected void main() {
        // The order is required: initData creates the adapter and the dialogs that initListener
        // then attaches listeners to.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_send_num = (EditText) findViewById(R.id.et_send_num);
        et_collect_num = (EditText) findViewById(R.id.et_collect_num);
        et_other_money = (EditText) findViewById(R.id.et_other_money);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_difference_num = (TextView) findViewById(R.id.tv_difference_num);
        tv_transport_money = (TextView) findViewById(R.id.tv_transport_money);
        tv_load_money = (TextView) findViewById(R.id.tv_load_money);
        tv_unload_money = (TextView) findViewById(R.id.tv_unload_money);
        tv_pound_money = (TextView) findViewById(R.id.tv_pound_money);
        tv_settle_money = (TextView) findViewById(R.id.tv_settle_money);
        tv_remark_num = (TextView) findViewById(R.id.tv_remark_num);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        rv = (RecyclerView) findViewById(R.id.rv);

        ll_apply_time = (LinearLayout) findViewById(R.id.ll_apply_time);
        ll_refuse_cause = (LinearLayout) findViewById(R.id.ll_refuse_cause);
        tv_apply_time = (TextView) findViewById(R.id.tv_apply_time);
        tv_refuse_cause = (TextView) findViewById(R.id.tv_refuse_cause);
        // Only these two views route through onClick.
        rl_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        freightSettlementId = intent.getStringExtra("freightSettlementId");
        transportTakeCarriageId = intent.getStringExtra("transportTakeCarriageId");
        dialogBottomCamera = new DialogBottomCamera();
        dialogCentrePhoto = new DialogCentrePhoto();

        // The list starts holding only the placeholder, so the grid first shows just the add tile.
        list = new ArrayList<>();
        list.add("path");
        adapter = new UpLoadPhotoRVAdapter(mContext, list);

        // Four columns laid out vertically. Nested scrolling is turned off so the grid scrolls
        // with its parent rather than on its own.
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

        // An empty settlement id means a new application, so the apply-time and refusal-cause rows
        // are hidden. Otherwise the stored settlement is loaded and those rows are shown.
        if (TextUtils.isEmpty(freightSettlementId)) {
            getTakeOrderDetailsDriver();
            ll_apply_time.setVisibility(View.GONE);
            ll_refuse_cause.setVisibility(View.GONE);
            tv_submit.setText("申请结算");
        }else {
            getSettleDetails();
            tv_submit.setText("重新提交");
            ll_apply_time.setVisibility(View.VISIBLE);
            ll_refuse_cause.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        // Recomputes only the difference, and does not touch the settlement amount. A negative
        // result is shown as is: 30 sent and 32 received gives -2 before formatting.
        et_send_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                String send = et_send_num.getText().toString().trim();
                String collect = et_collect_num.getText().toString().trim();

                // A lone "." is mapped to 0 because Double.parseDouble(".") throws
                // NumberFormatException.
                if (TextUtils.isEmpty(send) || ".".equals(send)) {
                    send = "0";
                }
                if (TextUtils.isEmpty(collect) || ".".equals(collect)) {
                    collect = "0";
                }

                double difference = Double.parseDouble(send) - Double.parseDouble(collect);

                tv_difference_num.setText(StringUtil.format2Decimal(difference));

            }
        });


        et_collect_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                String send = et_send_num.getText().toString().trim();
                String collect = et_collect_num.getText().toString().trim();

                // An empty field or a lone "." defaults to 0 here. A negative difference is clamped
                // to 0, so 30 sent and 32 received shows 0.
                if (TextUtils.isEmpty(send) || ".".equals(send)) {
                    send = "0";
                }
                if (TextUtils.isEmpty(collect) || ".".equals(collect)) {
                    collect = "0";
                }

                double difference = Double.parseDouble(send) - Double.parseDouble(collect);

                if (difference < 0) {
                    difference = 0;
                }

                tv_difference_num.setText(StringUtil.format2Decimal(difference));

                // The received tonnage feeds the amount below as well as the difference, which is
                // why this watcher also refreshes tv_settle_money.
                String other = et_other_money.getText().toString().trim();

                if (TextUtils.isEmpty(other)) {
                }

                // The settlement amount is the received tonnage times the freight rate. For
                // example, 28 received at a freight of 50 gives 1400 before formatting.
                tv_settle_money.setText(StringUtil.format2Decimal(Double.parseDouble(collect) * Double.parseDouble(freight)));

            }
        });

        // Refreshes the settlement amount whenever the other-fee field changes, using the same
        // received-times-freight formula as the received-tonnage watcher.
        et_other_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // Only the received tonnage needs the empty and "." guard here, since it is the
                // value parsed below.
                String collect = et_collect_num.getText().toString().trim();

                String other = et_other_money.getText().toString().trim();

                if (TextUtils.isEmpty(collect) || ".".equals(collect)) {
                    collect = "0";
                }

                if (TextUtils.isEmpty(other)) {
                }


                tv_settle_money.setText(StringUtil.format2Decimal(Double.parseDouble(collect) * Double.parseDouble(freight)));

            }
        });

        // The limit and the counter are handled in onTextChanged, so the counter follows each
        // edit, including text set from setSettleDetails.
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String remark = et_remark.getText().toString().trim();

                // Once the trimmed text exceeds 50 characters, it is cut to its first 50 and the
                // cursor moves to the end. The setText call re-enters this watcher, but that
                // second pass sees 50 characters, so it does not cut again. The counter shows the
                // trimmed length out of 50.
                if (remark.length() > 50) {
                    et_remark.setText(s.toString().substring(0, 50));
                    et_remark.setSelection(50);
                }
                if (!TextUtils.isEmpty(remark)) {
                    tv_remark_num.setText(remark.length() + "/50");
                } else {
                    tv_remark_num.setText("0/50");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Utils.isFastClick must return true for the click to go on; otherwise it is
                // dropped.
                if (!Utils.isFastClick()) {
                    return;
                }
                // The cancel icon removes the image at that position and redraws the grid.
                if (view.getId() == R.id.iv_cancel) {
                    list.remove(pos);
                    adapter.notifyDataSetChanged();
                } else {
                    // The last position always holds the placeholder, so tapping it opens the
                    // camera-or-gallery chooser with an empty path. Any other position opens a
                    // preview of that image URL.
                    if (pos == list.size() - 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("path", "");
                        dialogBottomCamera.setArguments(bundle);
                        dialogBottomCamera.show(getSupportFragmentManager(), "DialogBottomCamera");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("path", list.get(pos));
                        dialogCentrePhoto.setArguments(bundle);
                        dialogCentrePhoto.show(getSupportFragmentManager(), "DialogCentrePhoto");
                    }

                }
            }
        });

        // Both choices pass through a permission check before the camera or gallery is launched.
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
        // Same click throttling as the grid items.
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_submit:
                String mineSendNum = et_send_num.getText().toString().trim();
                String realNum = et_collect_num.getText().toString().trim();
                String diffNum = tv_difference_num.getText().toString();
                String otherFee = et_other_money.getText().toString();
                String settlementAmount = tv_settle_money.getText().toString();
                String remark = et_remark.getText().toString();
                // Joins the uploaded URLs with commas and leaves out the trailing placeholder.
                // With URLs a and b the loop builds "a,b," and the last comma is cut to give
                // "a,b"; with no uploads the string stays empty.
                String urls = "";
                for (int i = 0; i < list.size() - 1; i++) {
                    urls += list.get(i) + ",";
                }
                if (!TextUtils.isEmpty(urls)) {
                    urls = urls.substring(0, urls.length() - 1);
                }

                // The checks run in order and stop at the first failure with a toast: both
                // tonnages present, received not above sent, neither above the take's number, and
                // at least one uploaded image.
                if (TextUtils.isEmpty(mineSendNum) || ".".equals(mineSendNum)) {
                    ToastUtil.show("请输入矿发吨位");
                    return;
                }

                if (TextUtils.isEmpty(realNum) || ".".equals(realNum)) {
                    ToastUtil.show("请输入实收吨位");
                    return;
                }

                // For example, 30 sent with 32 received is rejected here.
                if (Double.parseDouble(mineSendNum) < Double.parseDouble(realNum)) {
                    ToastUtil.show("实收吨位不能大于矿发吨位");
                    return;
                }

                // Nothing is sent until the take's details have brought its number.
                if (TextUtils.isEmpty(takeNumber)) {
                    return;
                }

                // With a take number of 30, a sent tonnage of 31 is rejected.
                if (Double.parseDouble(takeNumber) < Double.parseDouble(mineSendNum)) {
                    ToastUtil.show("矿发吨位不能大于接单数量");
                    return;
                }

                if (Double.parseDouble(takeNumber) < Double.parseDouble(realNum)) {
                    ToastUtil.show("实收吨位不能大于接单数量");
                    return;
                }

                if (TextUtils.isEmpty(otherFee)) {
                }

                if (TextUtils.isEmpty(urls)) {
                    ToastUtil.show("请上传单据");
                    return;
                }

                // Nothing is sent until the user confirms. On confirm, the same emptiness of
                // freightSettlementId that chose the mode in initData picks the request, and that
                // method reads the fields and runs its checks again.
                Bundle bundle = new Bundle();
                bundle.putString("title", "温馨提示");
                bundle.putString("content", "每个订单只能申请一次，请谨慎操作！");
                bundle.putString("cancel_desc", "取消");
                bundle.putString("confirm_desc", "确定");
                DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
                dialogCentreTipsConfirmTitle.setArguments(bundle);
                dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                    @Override
                    public void onConfirm() {

                        if (TextUtils.isEmpty(freightSettlementId)){
                            applySettle();
                        }else {
                            applyAgainSettle();
                        }

                    }
                });

                break;
        }
    }


    /**
     * 获取权限-自动
     */
    private void autoObtainCameraPermission() {
        // Capturing needs the camera permission plus both storage permissions. If any is missing,
        // all three are requested together and the flow continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (hasSdcard()) {
                // A fixed name in the external cache directory is deleted and recreated, so each
                // capture overwrites the previous one. A failure there is only printed.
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
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(mContext, "com.melrovio.bmt.fileprovider", fileUri);
                }

                PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            } else {
                ToastUtil.show("设备没有SD卡！");
            }
        } else {
            // shouldShowRequestPermissionRationale returns true only after an earlier denial,
            // which is when this toast appears. The request is made either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each branch repeats what the matching auto-obtain method does once it sees the
        // permissions already granted.
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Only the first result, which belongs to CAMERA, is checked before the capture
                // setup from autoObtainCameraPermission runs again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许权限，有调起相机拍照。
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
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(mContext, "com.melrovio.bmt.fileprovider", fileUri);
                        }

                        PhotoUtils.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                } else {
                    //拒绝权限，弹出提示框。
                    ToastUtil.show("请允许打开相机！！");
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST_CODE:
                // The storage results are checked here. They are second and third in the
                // requested array, after CAMERA.
                if (grantResults.length > 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    //允许权限，打开相册。
                    PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
                } else {
                    //拒绝权限，弹出提示框。
                    ToastUtil.show("请允许打操作SDCard！！");
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture target across recreation. onActivityResult reads the camera image from
        // this Uri, not from the result intent.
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
        // Cancelled or failed results are ignored, and so are unknown request codes.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap;
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:// 直接从相册获取
                    if (hasSdcard()) {
                        // PhotoUtils.getPath turns the picked content into a file path, which is
                        // parsed back into a Uri. On N and later that Uri is wrapped by
                        // FileProvider, the same as the camera's.
                        Uri uri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(this, "com.melrovio.bmt.fileprovider", new File(uri.getPath()));
                        }
                        bitmap = PhotoUtils.getBitmapFromUri(uri, this);
                        // A null bitmap ends the flow without a message and without an upload.
                        if (bitmap != null) {
                            uploadFiles(bitmap);
                        }
                    } else {
                        ToastUtil.show("设备没有SD卡！");
                    }
                    break;
                case CODE_CAMERA_REQUEST:// 调用相机拍照
                    // The camera wrote to imageUri instead of returning the image in data, so the
                    // bitmap is read from there.
                    bitmap = PhotoUtils.getBitmapFromUri(imageUri, this);
                    if (bitmap != null) {
                        uploadFiles(bitmap);
                    }
                    break;
            }
        }
    }

    /**
     * 获取权限-自动
     */
    private void autoObtainStoragePermission() {
        // Opening the gallery requires the same three permissions as the camera. When any is
        // missing they are all requested, and the flow continues under
        // STORAGE_PERMISSIONS_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ToastUtil.show("您已经拒绝过一次");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * 判断sdcard是否被挂载
     */
    public static boolean hasSdcard() {
        // Returns true only when the external storage state equals MEDIA_MOUNTED. Every other
        // state counts as no card.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 上传图片，成功后加入图片列表
     *
     * @param bitmap 图片
     */
    private void uploadFiles(Bitmap bitmap) {
        Map<String, RequestBody> params = new HashMap<>();
        // BitmapUtil writes the bitmap to a file and returns its path, which is then sent as the
        // multipart file part.
        String s = BitmapUtil.getInstance().saveBitmap(bitmap);
        File file = new File(s);
        // The key joins the field name avatar with a filename attribute that carries the saved
        // file's name, so both end up in the part's header.
        params.put(String.format("avatar\"; filename=\"" + file.getName()),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // A plain-text path field with the fixed value authentication travels with the file.
        params.put("path", toRequestBody("authentication"));


        SystemSubscribe.uploadFiles(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                // On code "0" the first data element is parsed as JSON, and its image value is
                // inserted just before the placeholder; a list [a, path] becomes [a, img, path].
                // Other codes, an empty image and faults leave the list unchanged.
                if ("0".equals(code)) {

                    String image = JSON.parseObject(data[0]).getString("image");
                    if (!TextUtils.isEmpty(image)) {
                        list.add(list.size() - 1, image);
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));

    }

    /**
     * Wraps a string as a text/plain request body for the multipart map.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return requestBody;
    }


    /**
     * Posts a first application. It reads the fields again and repeats onClick's checks, then
     * fills the ids from transportBean and the carriage id from the intent.
     */
    private void applySettle() {

        String mineSendNum = et_send_num.getText().toString().trim();
        String realNum = et_collect_num.getText().toString().trim();
        String diffNum = tv_difference_num.getText().toString();
        String otherFee = et_other_money.getText().toString();
        String settlementAmount = tv_settle_money.getText().toString();
        String remark = et_remark.getText().toString();
        String urls = "";
        for (int i = 0; i < list.size() - 1; i++) {
            urls += list.get(i) + ",";
        }
        if (!TextUtils.isEmpty(urls)) {
            urls = urls.substring(0, urls.length() - 1);
        }

        if (TextUtils.isEmpty(mineSendNum)) {
            ToastUtil.show("请输入矿发吨位");
            return;
        }

        if (TextUtils.isEmpty(realNum)) {
            ToastUtil.show("请输入实收吨位");
            return;
        }

        if (Double.parseDouble(mineSendNum) < Double.parseDouble(realNum)) {
            ToastUtil.show("实收吨位不能大于矿发吨位");
            return;
        }

        if (Double.parseDouble(takeNumber) < Double.parseDouble(mineSendNum)) {
            ToastUtil.show("矿发吨位不能大于接单数量");
            return;
        }

        if (Double.parseDouble(takeNumber) < Double.parseDouble(realNum)) {
            ToastUtil.show("实收吨位不能大于接单数量");
            return;
        }

        // An empty other fee is sent as "0".
        if (TextUtils.isEmpty(otherFee)) {
            otherFee = "0";
        }

        if (TextUtils.isEmpty(urls)) {
            ToastUtil.show("请上传单据");
            return;
        }

        // Commas are stripped from the displayed amount, so a value shown as 1,400.00 would be
        // sent as 1400.00.
        settlementAmount = settlementAmount.replace(",","");

        // The difference, amount and remark are sent as displayed or typed. Only otherFee and
        // settlementAmount are normalised above.
        Map<String, String> params = new HashMap<>();
        params.put("gatheringUserId", transportBean.getGatheringUserId());
        params.put("orderId", transportBean.getOrderId());
        params.put("transportId", transportBean.getId());
        params.put("merchantId", transportBean.getMerchantId());
        params.put("transportTakeNo", transportBean.getTransportTakeNo());
        params.put("transportTakeCarriageId", transportTakeCarriageId);
        params.put("mineSendNum", mineSendNum);
        params.put("realNum", realNum);
        params.put("diffNum", diffNum);
        params.put("otherFee", otherFee);
        params.put("settlementAmount", settlementAmount);
        params.put("urls", urls);
        params.put("remark", remark);
        // On code "0" the screen closes and a success toast shows; any other code shows the
        // server's message. onFault adds no handling here.
        TransportSubscribe.applySettleDriver(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    finish();
                    ToastUtil.show("申请成功");
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));
    }

    /**
     * Resubmits an existing settlement with the same checks and amount handling as applySettle.
     * The request carries only the settlement id and the edited values, so transportBean is not
     * read here.
     */
    private void applyAgainSettle() {

        String mineSendNum = et_send_num.getText().toString().trim();
        String realNum = et_collect_num.getText().toString().trim();
        String diffNum = tv_difference_num.getText().toString();
        String otherFee = et_other_money.getText().toString();
        String settlementAmount = tv_settle_money.getText().toString();
        String remark = et_remark.getText().toString();
        String urls = "";
        for (int i = 0; i < list.size() - 1; i++) {
            urls += list.get(i) + ",";
        }
        if (!TextUtils.isEmpty(urls)) {
            urls = urls.substring(0, urls.length() - 1);
        }

        if (TextUtils.isEmpty(mineSendNum)) {
            ToastUtil.show("请输入矿发吨位");
            return;
        }

        if (TextUtils.isEmpty(realNum)) {
            ToastUtil.show("请输入实收吨位");
            return;
        }

        if (Double.parseDouble(mineSendNum) < Double.parseDouble(realNum)) {
            ToastUtil.show("实收吨位不能大于矿发吨位");
            return;
        }

        if (Double.parseDouble(takeNumber) < Double.parseDouble(mineSendNum)) {
            ToastUtil.show("矿发吨位不能大于接单数量");
            return;
        }

        if (Double.parseDouble(takeNumber) < Double.parseDouble(realNum)) {
            ToastUtil.show("实收吨位不能大于接单数量");
            return;
        }

        if (TextUtils.isEmpty(otherFee)) {
            otherFee = "0";
        }

        if (TextUtils.isEmpty(urls)) {
            ToastUtil.show("请上传单据");
            return;
        }

        settlementAmount = settlementAmount.replace(",","");

        Map<String, String> params = new HashMap<>();
        params.put("freightSettlementId", freightSettlementId);
        params.put("mineSendNum", mineSendNum);
        params.put("realNum", realNum);
        params.put("diffNum", diffNum);
        params.put("otherFee", otherFee);
        params.put("settlementAmount", settlementAmount);
        params.put("urls", urls);
        params.put("remark", remark);
        // Reacts to the response the same way as the first application.
        TransportSubscribe.applySettleUpdateDriver(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    finish();
                    ToastUtil.show("申请成功");
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext));
    }

    /**
     * Fetches the take by transportTakeCarriageId and parses the first data element into
     * transportBean. A non-zero code shows the server message and leaves the rates and takeNumber
     * as they were.
     */
    private void getTakeOrderDetailsDriver() {
        Map<String, String> params = new HashMap<>();
        params.put("transportTakeCarriageId", transportTakeCarriageId);
        TransportSubscribe.getTakeOrderDetailsDriver(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    transportBean = JSON.toJavaObject(obj, TransportBean.class);
                    setTakeOrderDetails();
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
     * Copies the rates and takeNumber from transportBean. Empty load, unload and pound fees fall
     * back to "0"; freight is used as given. In resubmission mode this runs after
     * setSettleDetails, so the take's rates and a freshly computed amount replace those loaded
     * from the settlement.
     */
    private void setTakeOrderDetails() {


        freight = transportBean.getFreight();
        loadFee = transportBean.getLoadFee();
        unloadFee = transportBean.getUnloadFee();
        poundsFee = transportBean.getPoundsFee();
        takeNumber = transportBean.getNumber();

        if (TextUtils.isEmpty(loadFee)){
            loadFee = "0";
        }

        if (TextUtils.isEmpty(unloadFee)){
            unloadFee = "0";
        }

        if (TextUtils.isEmpty(poundsFee)){
            poundsFee = "0";
        }

        tv_transport_money.setText(freight);
        tv_load_money.setText(loadFee);
        tv_unload_money.setText(unloadFee);
        tv_pound_money.setText(poundsFee);

        // The amount is recomputed so that tonnage typed before the response arrived is priced at
        // the new freight.
        String collect = et_collect_num.getText().toString().trim();

        String other = et_other_money.getText().toString().trim();

        if (TextUtils.isEmpty(collect) || ".".equals(collect)) {
            collect = "0";
        }

        if (TextUtils.isEmpty(other)) {
        }


        // Same formula as the watchers: 28 received at a freight of 50 shows 1400 before
        // formatting.
        tv_settle_money.setText(StringUtil.format2Decimal(Double.parseDouble(collect) * Double.parseDouble(freight)));

    }

    /**
     * Fetches the stored settlement, parses the first data element into settleBean and fills the
     * form from it. A non-zero code only shows the server message.
     */
    private void getSettleDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("freightSettlementId", freightSettlementId);
        TransportSubscribe.getSettleDetailsCompanyDriver(params, new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                if ("0".equals(code)) {
                    JSONObject obj = JSON.parseObject(data[0]);
                    settleBean = JSON.toJavaObject(obj, SettleBean.class);
                    setSettleDetails();
                }else{
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    /**
     * Fills the form from settleBean. freight is assigned before the edit fields are set, so the
     * watchers those setText calls trigger use the settlement's rate.
     */
    private void setSettleDetails() {

        String mineSendNum = settleBean.getMineSendNum();
        String realNum = settleBean.getRealNum();
        String diffNum = settleBean.getDiffNum();
        String otherFee = settleBean.getOtherFee();
        String settlementAmount = settleBean.getSettlementAmount();
        String remark = settleBean.getRemark();
        freight = settleBean.getFreight();
        loadFee = settleBean.getLoadFee();
        unloadFee = settleBean.getUnloadFee();
        poundsFee = settleBean.getPoundsFee();
        String applyDate = settleBean.getApplyDate();
        String cleanDate = settleBean.getCleanDate();
        String casue = settleBean.getCasue();

        tv_apply_time.setText(applyDate);
        tv_refuse_cause.setText(casue);

        // Setting the tonnage fields fires their watchers, which recompute the difference and the
        // amount. The setText calls on tv_difference_num and tv_settle_money that follow put the
        // stored values back.
        et_send_num.setText(mineSendNum);
        et_collect_num.setText(realNum);
        tv_difference_num.setText(diffNum);
        tv_transport_money.setText(freight);
        tv_load_money.setText(loadFee);
        tv_unload_money.setText(unloadFee);
        tv_pound_money.setText(poundsFee);
        // This also fires the other-fee watcher, which recomputes the amount once more; the next
        // line then restores the stored amount.
        et_other_money.setText(otherFee);
        tv_settle_money.setText(settlementAmount);
        et_remark.setText(remark);

        // The list is rebuilt from the stored photos, with the placeholder appended last so the
        // trailing-placeholder rule still holds.
        list.clear();
        List<SettleUploadPhotoBean> photos = settleBean.getPhotos();
        for (int i = 0; i < photos.size(); i++) {
            list.add(photos.get(i).getUrls());
        }
        list.add("path");
        adapter.notifyDataSetChanged();

        // The submit checks bound both tonnages by the take's number, which comes with the take.
        transportTakeCarriageId = settleBean.getTransportTakeCarriageId();
        getTakeOrderDetailsDriver();
    }
}
