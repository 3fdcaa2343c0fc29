/*
 * Drives a form that creates a receivable for an order (mode 0) or edits an existing one (mode 1),
 * with an optional set of uploaded receipt images. onCreate reads the arguments written by
 * newInstance, onViewCreated builds and prefills the form, and getOrderDetail asks
 * ReceivablePresenter for the payment-type menu, the image limit and a visibility flag, which come
 * back through onGetOrderDetailSuccess. Picked images go from onActivityResult into a
 * one-at-a-time upload chain whose counters are shared by sortUploadImages, onUpdaterImagesSuccess
 * and the upLoadingDialog listener. submit checks the fields, builds the JSON body by hand and
 * closes the activity once the presenter reports code 0.
 */
package nortalix.puxiansheng.com.receivable.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.ads.adapter.CustomGridLayoutManager;
import nortalix.puxiansheng.com.ads.adapter.ResourcesImageAdapter;
import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.base.ExecutorPools;
import nortalix.puxiansheng.com.base.annotation.CheckAuth;
import nortalix.puxiansheng.com.base.annotation.CheckAuthAspectJ;
import nortalix.puxiansheng.com.entity.Image;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.entity.Receivable;
import nortalix.puxiansheng.com.entity.adsresource.UpLoadImageBean;
import nortalix.puxiansheng.com.receivable.ReceivableContract;
import nortalix.puxiansheng.com.receivable.ReceivablePresenter;
import nortalix.puxiansheng.com.receivable.adapter.ReceivableItemsAdapter;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.SimpleTextWatcher;
import nortalix.puxiansheng.com.widget.Toaster;
import nortalix.puxiansheng.com.widget.dialog.DatePickerDialog;
import nortalix.puxiansheng.com.widget.dialog.LoadingDialog;
import nortalix.puxiansheng.com.widget.dialog.SimpleBottomMenuDialog;
import nortalix.puxiansheng.com.widget.glide.Glide4Engine;
import nortalix.puxiansheng.com.widget.view.menu.MenuHelper;
import nortalix.puxiansheng.com.widget.view.upload.FileUtils;

public class CreateOrUpdateReceivableFragment
        extends BaseFragment
        implements ReceivableContract.IReceivableView<ReceivablePresenter>{
    /**
     * Built once by the static initializer and reused for every openPhoto call.
     */
    private static JoinPoint.StaticPart openPhotoStaticPart;

    private ResourcesImageAdapter uploadAdapter;
    private ReceivablePresenter presenter;


    /**
     * 0 means create and 1 means update; it picks the presenter call in submit and decides whether
     * receivable is read and its id sent.
     */
    private int mode;
    /**
     * Filled only by onGetOrderDetailSuccess; the payment-type dialog will not open while this is
     * empty.
     */
    private List<Menu>menus;
    private ReceivableItemsAdapter receivableItemsAdapter;
    private List<Receivable.ReceivableItem>receivableItems;

    private String s_id="";
    private String formattedAmount;
    private String formattedReceivedPayment;
    private String formattedTotalDiscounts;

    /**
     * Sent as money_type; submit refuses an empty value, so an edit whose stored term matches no
     * menu text cannot be saved until a type is picked.
     */
    private String formattedPaymentType;
    private EditText inputReceivableNote;
    private EditText inputDiscount;
    private TextView paymentTypeTextView;
    private String collectionDate;
    private String balanceDate;
    private TextView balanceDateTextView;
    private String orderNumber;
    private Receivable  receivable;
    private LoadingDialog loadingDialog;
    /**
     * When true: operation endpoints are used, the image section is hidden, the isLoad gate in
     * submit is skipped and s_id is added to the body.
     */
    private boolean isFromOperation=false;
    /**
     * Raw menu value; it stays 0 until the payment-type menu is used, so in edit mode the
     * balance-date check and end_pay_date only apply after a fresh pick.
     */
    private int paymentType;
    /**
     * Set by the create/update callbacks and read by the submit dialog's onFinish to decide
     * whether to close the activity.
     */
    private boolean isSubmit=false;
    private View balanceDateSelector;
    private LinearLayout receivableView;

    LoadingDialog upLoadingDialog;
    /**
     * Shared with ResourcesImageAdapter and ImageActionListener; holds uploaded entries (empty
     * message) and failed entries (error message), and only the uploaded ones are submitted.
     */
    ArrayList<Image> images=new ArrayList<>();
    /**
     * Replaced by the server's image count, and raised by one for each failed upload so a failed
     * entry in images does not use up a slot.
     */
    int maxSelect=4;
    private int deletePosition=-1;

    /**
     * Batch counters read by the upload-finish toast and reset to zero in onFinish(0).
     */
    private  int yetUpload=0;
    private int failUpload=0;
    private int successUpload=0;
    private List<Uri> uris;
    /**
     * Index into uris of the image currently uploading; allSum is the batch size.
     */
    private int upPosition=0;
    /**
     * Request fields for every image upload; UploadImages writes message_no into it before the
     * first upload.
     */
    private Map<String,String> map=new HashMap<>();
    private int allSum=0;
    boolean isVip=false;
    /**
     * Becomes true once order detail loads; a non-operation submit is refused until then.
     */
    boolean isLoad=false;

    static {
        initStaticParts();
    }

    // join point description used by the permission check around openPhoto
    private static void initStaticParts() {
        Factory factory = new Factory("CreateOrUpdateReceivableFragment.java", CreateOrUpdateReceivableFragment.class);
        openPhotoStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "openPhoto",
                        "nortalix.puxiansheng.com.receivable.view.CreateOrUpdateReceivableFragment", "int:int", "maxSelect:size",
                        "", "void"), 529);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        menus = new ArrayList<>();

        if (bundle != null) {
            orderNumber = bundle.getString("orderNumber");
            formattedAmount = bundle.getString("formattedAmount");
            formattedReceivedPayment = bundle.getString("formattedReceivedPayment");
            formattedTotalDiscounts = bundle.getString("formattedTotalDiscounts");
            isFromOperation = bundle.getBoolean("isFromOperation", false);
            s_id = bundle.getString("s_id");
            mode = bundle.getInt("mode");
            // Only edit mode carries a receivable; if it is missing the form stays blank and mode
            // 1 code that reads it is skipped.
            if (mode == 1) {
                receivable = bundle.getParcelable("receivable");
                if (receivable != null) {
                    Logger.print(receivable.getNote());
                } else {
                    Logger.print("receivable is null.");
                }
            }
        }
        receivableItems = new ArrayList<>();


        // The presenter follows the fragment's lifecycle; the presenter field itself is only set
        // through setPresenter, and getOrderDetail and submit skip their requests while it is
        // null.
        ReceivablePresenter receivablePresenter=new ReceivablePresenter(this);
        getLifecycle().addObserver(receivablePresenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater
                .from(context)
                .inflate(R.layout.receivable_fragment_create_or_update, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView amount = view.findViewById(R.id.amount);
        final TextView receivedPayment = view.findViewById(R.id.receivedPayment);
        final TextView discounts = view.findViewById(R.id.discounts);

        paymentTypeTextView = view.findViewById(R.id.paymentType);

        RecyclerView receivableItemsRecyclerView = view.findViewById(R.id.receivableItems);
        final TextView collectionDateTextView = view.findViewById(R.id.collectionDate);
         inputDiscount = view.findViewById(R.id.inputDiscount);

        RecyclerView imageList = view.findViewById(R.id.imageListView);
        TextView  title = view.findViewById(R.id.tv_adv_title);
        // uploadAdapter is only created here, so in operation mode it stays null; the image
        // callbacks that use it are reached only through this section's listener.
        if (!isFromOperation) { //入单操作才有
            imageList.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            imageList.setLayoutManager(new CustomGridLayoutManager(context,4));
            imageList.setItemViewCacheSize(0);
            uploadAdapter=new ResourcesImageAdapter(context,images,orderNumber);

            uploadAdapter.setOnActionListener(new ImageActionListener(this));
            imageList.setAdapter(uploadAdapter);

        }else {
         imageList.setVisibility(View.GONE);
         title.setVisibility(View.GONE);
        }
        receivableView = view.findViewById(R.id.receivableView);


        if (mode == 1) {
            if (receivable != null) {
                inputDiscount.setText(receivable.getFormattedDiscount());
                paymentTypeTextView.setText(receivable.getFormattedPaymentTerms());
                // The stored received date is parsed and written back as yyyy-MM-dd, and that
                // string also becomes collectionDate so an unchanged edit passes validation.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = TimeUtils.string2Date(receivable.getFormattedReceivedDate(), simpleDateFormat);
                List<Menu> menuList = MenuHelper.getPaymentTypeMenu();
                // Recovers the value to send from the stored display text; if several menus match,
                // the last one wins.
                for (Menu menu : menuList) {
                    if (menu.getText().equals(receivable.getFormattedPaymentTerms())) {
                        formattedPaymentType = menu.getFormattedValue();
                    }
                }
                String dateString = TimeUtils.date2String(date, simpleDateFormat);
                collectionDateTextView.setText(dateString);
                collectionDate = dateString;
                receivableItems.addAll(receivable.getReceivableItems());
                String note = receivable.getFormattedCheckReamke();

                if (!TextUtils.isEmpty(note)) {
                    TextView noteTextView = view.findViewById(R.id.note);
                    noteTextView.setText(note);
                    view.findViewById(R.id.receivableCause).setVisibility(View.VISIBLE);
                }
                // A stored term of "尾款" reveals the discount layout, as picking menu value 170
                // does below.
                if (receivable.getFormattedPaymentTerms().equals("尾款")) {
                    view.findViewById(R.id.layoutOfTailPayment).setVisibility(View.VISIBLE);
                }
                if (!isFromOperation) {
                    List<Image> imageArrayList = receivable.getImageList();
                    if (imageArrayList != null && imageArrayList.size() > 0) {
                        images.clear();
                        images.addAll(imageArrayList);
                        uploadAdapter.notifyDataSetChanged();
                    } else Logger.print("收款图片传递" + imageArrayList);
                }
            }

        } else {
            // A new receivable starts with one empty item row, so receivableItems is never empty
            // at first.
            receivableItems.add(new Receivable.ReceivableItem());
        }

        receivableItemsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        receivableItemsAdapter = new ReceivableItemsAdapter(context, receivableItems, getChildFragmentManager());
        receivableItemsRecyclerView.setAdapter(receivableItemsAdapter);

        amount.setText(formattedAmount);
        receivedPayment.setText(formattedReceivedPayment);
        discounts.setText(formattedTotalDiscounts);

        view.findViewById(R.id.selectPaymentType).setOnClickListener(
                v -> {
                    if (menus!=null&&menus.size()!=0){
                        SimpleBottomMenuDialog simpleBottomMenuDialog = SimpleBottomMenuDialog.newInstance((ArrayList<Menu>) menus);
                        simpleBottomMenuDialog.setOnMenuClickListener(item ->{
                            paymentTypeTextView.setText(item.getText());
                            paymentType=item.getValue();
                            Logger.print(item.getFormattedValue()+"menu.getFormattedValue()");
                            formattedPaymentType = item.getFormattedValue();

                            // Value 169 shows the balance-date picker, 170 shows the discount
                            // layout, and any other value clears the discount so minus_money goes
                            // out empty.
                            if (item.getValue()==169){
                                balanceDateSelector.setVisibility(View.VISIBLE);

                            }else {
                                balanceDateSelector.setVisibility(View.GONE);
                            }
                            if (item.getValue()==170){
                                view.findViewById(R.id.layoutOfTailPayment).setVisibility(View.VISIBLE);
                            }else {
                                inputDiscount.setText("");
                                view.findViewById(R.id.layoutOfTailPayment).setVisibility(View.GONE);
                            }
                        });
                        simpleBottomMenuDialog.show(getChildFragmentManager(),SimpleBottomMenuDialog.class.getSimpleName());
                    }else{
                        Logger.print(menus.size()+"类型大小");
                        Toaster.show("正在获取收款类型.");
                    }




                }
        );

        view.findViewById(R.id.selectCollectionDate).setOnClickListener(
                v -> {

                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(0);
                    datePickerDialog.setOnDateSelectedListener((year, month, day, checkable) -> {
                        // The ints are joined without zero padding, so month 3 and day 7 end in
                        // "-3-7".
                        collectionDate = String.format("%s-%s-%s", year, month, day);
                        collectionDateTextView.setText(collectionDate);
                    });
                    datePickerDialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());
                }
        );


        balanceDateTextView = view.findViewById(R.id.balanceDate);
        balanceDateSelector = view.findViewById(R.id.selectBalanceDate);

        balanceDateSelector.setOnClickListener(
                v -> {

                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(0);
                    datePickerDialog.setOnDateSelectedListener((year, month, day, checkable) -> {
                        balanceDate = String.format("%s-%s-%s", year, month, day);
                        balanceDateTextView.setText(balanceDate);
                    });
                    datePickerDialog.show(getChildFragmentManager(), DatePickerDialog.class.getSimpleName());

                }
        );



        inputDiscount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only when the length changes; the digits are regrouped in threes from the
                // right, e.g. "1234567" has length 7, so commaCount is 2 and firstGroupLength is
                // 1, giving "1,234,567". The setText below re-enters this watcher, and the repeat
                // pass stops once the replacement keeps the same length.
                if (count!=before){
                StringBuilder grouped = new StringBuilder();
                String amountText=s.toString().replace(",","");
                int commaCount = 0;
                commaCount =  amountText.length()/3;
                int firstGroupLength = 0;
                if (amountText.length()>=3){
                    if ((amountText.length()%3)==0){
                        commaCount = (amountText.length()/3)-1;
                        firstGroupLength=3;
                    }else{
                        firstGroupLength=amountText.length()%3;
                    }
                    for (int i = 0; i < commaCount; i++) {
                        grouped.append(amountText.substring(0,firstGroupLength)).append(",");
                        grouped.append(amountText.substring(firstGroupLength,3));
                        amountText=amountText.substring(3);
                    }
                    grouped.append(amountText);
                    inputDiscount.setText(grouped.toString());

                }
                }
                // Keeps the cursor at the end after the text is replaced.
                inputDiscount.setSelection(inputDiscount.getText().length());

            }

            @Override
            public void afterTextChanged(Editable s) {
                s.toString().replaceAll(",","");

            }
        });
        TextView countOfReceivableNote = view.findViewById(R.id.countOfReceivableNote);
        inputReceivableNote = view.findViewById(R.id.inputReceivableNote);

        inputReceivableNote.addTextChangedListener(
                new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        int noteLength = s.toString().length();
                        // Shows the typed length against 200, e.g. "37/200".
                        countOfReceivableNote.setText(String.format("%s/200", noteLength));
                    }
                }
        );

        TextView submit = view.findViewById(R.id.submit);

        submit.setOnClickListener(
                v -> submit()
        );
        // Edit mode relabels the button as "save" and prefills the note.
        if (mode == 1) {
            submit.setText("保存");
            setPreviewData();
        }
        // upLoadingDialog is created in registerLiveData, which must run before any upload or
        // delete callback uses it.
        getOrderDetail();


        registerLiveData();

    }


    /**
     * Asks for order detail in text format for message_no, using the operation endpoint when
     * isFromOperation; results come back through onGetOrderDetailSuccess or
     * onGetOrderDetailFailure.
     */
    private void getOrderDetail() {

        if (presenter!=null){
            Map<String,String> map=new HashMap<>();
             map.put("message_no", orderNumber);
             map.put("format", "text");
             if (isFromOperation){
                 presenter.getOperationClientDetail(map);
             }else {
                 presenter.getClientDetail(map);
             }

        }
    }

    /**
     * Arguments for create mode; with no "receivable" entry, onCreate leaves receivable null.
     */
    public static CreateOrUpdateReceivableFragment newInstance(int modeCreate,String orderNumber,String formattedAmount,String formattedReceivedPayment,String formattedTotalDiscounts,boolean isOperation,String s_id) {

        CreateOrUpdateReceivableFragment fragment=new CreateOrUpdateReceivableFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mode", modeCreate);
        bundle.putString("orderNumber",orderNumber);
        bundle.putString("formattedAmount",formattedAmount);
        bundle.putString("formattedReceivedPayment",formattedReceivedPayment);
        bundle.putString("formattedTotalDiscounts",formattedTotalDiscounts);
        bundle.putBoolean("isFromOperation",isOperation);
        bundle.putString("s_id",s_id);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Arguments for edit mode; the receivable must be Parcelable and is read back in onCreate only
     * when the mode is 1.
     */
    public static CreateOrUpdateReceivableFragment newInstance(int modeSetPreviewData,Receivable data,String orderNumber,String formattedAmount,String formattedReceivedPayment,String formattedTotalDiscounts,boolean isOperation,String s_id) {
        CreateOrUpdateReceivableFragment fragment = new CreateOrUpdateReceivableFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("receivable", data);
        bundle.putInt("mode", modeSetPreviewData);
        bundle.putString("orderNumber",orderNumber);
        bundle.putString("formattedAmount",formattedAmount);
        bundle.putString("formattedReceivedPayment",formattedReceivedPayment);
        bundle.putString("formattedTotalDiscounts",formattedTotalDiscounts);
        bundle.putBoolean("isFromOperation",isOperation);
        bundle.putString("s_id",s_id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-null data is read as a Matisse result list.
        if (data!=null) {
            List<Uri> list = Matisse.obtainResult(data);
            Logger.print(resultCode+"返回码"+list.toString());
        if (list.size()>0){
            if (list.size()==1){
                // A single URI under the app's file-provider authority comes from the camera,
                // which needs a different path lookup than gallery picks.
                if (list.get(0).toString().contains("nortalix.puxiansheng.com.fileprovider")){
                    UploadImages(list,true);
                }else {
                    UploadImages(list,false);
                }
            }else{
                UploadImages(list,false);
            }
        }

        }

    }
    /**
     * Resets the position, stores the batch and starts at index 0; later images are started one by
     * one from onUpdaterImagesSuccess.
     */
    private void UploadImages(List<Uri> list,boolean isCapture) {
        upPosition=0;
        this.uris=list;
        allSum=list.size();
        upLoadingDialog.show(getChildFragmentManager(),LoadingDialog.class.getSimpleName());
        map.put("message_no",orderNumber);
        if (list.size()>0){
            sortUploadImages(upPosition,isCapture);
        }
    }

    /**
     * Resolves one URI to a file and uploads it on a pool thread; capture paths use
     * getFilePathVersion and picked ones use getRealPathFromUris.
     */
    private void sortUploadImages(int position,boolean isCapture) {
        Runnable runnable=()->{

            try {
                File imageFile;
            if (isCapture){
                imageFile= new File(FileUtils.getFilePathVersion(context, uris.get(position)));
            }else {
                imageFile = new File(FileUtils.getRealPathFromUris(context,uris.get(position)));
            }
            presenter.onUpdaterImages(map,imageFile,uris.get(position),position);
            }catch (Exception e){
                e.printStackTrace();
                // If the fragment is detached there is no UI thread to post to, so the failure is
                // only printed.
                Activity hostActivity = getActivity();
                if (hostActivity == null) {
                    return;
                }
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toaster.show("图片格式不符.");
                        // finish(0) shows the summary toast and resets the counters; the rest of
                        // the batch is not attempted.
                        upLoadingDialog.finish(0);
                    }
                });
            }

        };
        ExecutorPools.getInstance().exeTask(runnable);
    }

    /**
     * Creates the dialog used by both upload and delete; the finish code picks the outcome: 0
     * shows the totals and resets the counters, 1 does nothing, and 2 sends the exit broadcast.
     */
    private void registerLiveData() {

        upLoadingDialog =new LoadingDialog();
        upLoadingDialog.setOnStatusListener_v2(new LoadingDialog.OnStatusListener_V2() {
            @Override
            public void onSetStatus(TextView textView) {
                textView.setText("正在请求.");
            }

            @Override
            public void onFinish(int code) {
               switch (code){
                   case 0:
                       Toaster.show(String.format("总共上传%s,成功%s,失败%s",yetUpload,successUpload,failUpload));
                       yetUpload=0;
                       failUpload=0;
                       successUpload=0;

                       break;
                   case 1://删除
                       break;
                   case 2:
                       ActivityManager.sendBroadCastExitApp();
                       break;

               }

            }
        });
    }
    /**
     * Remembers the index so onDeleteImage can remove the same entry after the server confirms;
     * the request carries message_no and the image id as obj.
     */
    final void deleteImage(int position){

        deletePosition=position;
        upLoadingDialog.show(getChildFragmentManager(),LoadingDialog.class.getSimpleName());
        Map<String,String> deleteMap=new HashMap<>();
        deleteMap.put("message_no",orderNumber);
        deleteMap.put("obj",images.get(position).getImageId());
        presenter.deleteImage(deleteMap);
    }

    /**
     * The CheckAuth annotation asks for the storage permission group; the body runs through the
     * CheckAuthAspectJ aspect via an OpenPhotoClosure whose state order (fragment, maxSelect,
     * size, join point) must match the indices read in OpenPhotoClosure.run, and any throwable is
     * rethrown unchecked.
     */
    @CheckAuth(checkAuth = Manifest.permission_group.STORAGE,setRemake = "存储卡权限")
    final void openPhoto(int maxSelect,int size){
        try {
            JoinPoint point = Factory.makeJP(openPhotoStaticPart, this, this, Conversions.intObject(maxSelect), Conversions.intObject(size));
            CheckAuthAspectJ aspect = CheckAuthAspectJ.aspectOf();
            Object[] state = {this, Conversions.intObject(maxSelect), Conversions.intObject(size), point};
            aspect.checkAuth(new OpenPhotoClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Opens the Matisse picker for JPEG, PNG, BMP and WEBP with camera capture stored under the
     * same file-provider authority that onActivityResult checks; maxSelectable is the remaining
     * slots, e.g. 4 - 1 = 3, and the result returns with request code 11.
     */
    static final void openPhotoBody(CreateOrUpdateReceivableFragment fragment, int maxSelect, int size, JoinPoint point) {
        Matisse.from(fragment)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "nortalix.puxiansheng.com.fileprovider"))
                .maxSelectable(maxSelect - fragment.images.size())
                .gridExpectedSize(fragment.getResources().getDisplayMetrics().widthPixels / 4)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85F)
                .imageEngine(new Glide4Engine())
                .forResult(11);
    }

    /**
     * Called only in mode 1 with receivable non-null, after inputReceivableNote has been found.
     */
    final private void setPreviewData() {
        inputReceivableNote.setText(receivable.getNote());
    }

    /**
     * Checks run in order and stop at the first failure with a toast: order detail loaded
     * (non-operation only), payment type, collection date, balance date when paymentType is 169,
     * at least one item, item fields and note.
     */
    private void submit() {
        if (!isFromOperation) {
            if (!isLoad) {
                Toaster.show("暂未获取到vip，无法创建收款");
                return;
            }
        }

        if (TextUtils.isEmpty(formattedPaymentType)) {
            Toaster.show("收款类型不能为空.");
            return;
        }

        if (TextUtils.isEmpty(collectionDate)) {
            Toaster.show("收款日期不能为空.");
            return;
        }
        if (TextUtils.isEmpty(balanceDate) && paymentType==169) {
            Toaster.show("尾款日期不能为空.");
            return;
        }

        if (receivableItems.size() == 0) {
            Toaster.show("至少需要新增一项收款.");
            return;
        }

        String json = receivableItemsAdapter.getReceivableJson();
        // getReceivableJson returns "a" when a payment method is missing and "b" when an amount is
        // missing; any other value is a JSON fragment joined into the body.
        if (json.equals("a")) {
            Toaster.show("收款方式不能为空.");
            return;
        } else if (json.equals("b"))
        {
            Toaster.show("收款金额不能为空");
            return;
        }

        if (TextUtils.isEmpty(inputReceivableNote.getText().toString())) {
            Toaster.show("收款备注不能为空");
            return;
        }

        // The note is escaped and the discount has its grouping commas removed, e.g. "1,234"
        // becomes "1234".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{\"message_no\":\"")
                .append(orderNumber)
                .append("\",")
                .append(receivableItemsAdapter.getReceivableJson())
                .append(",\"money_remark\":\"")
                .append(escapeJson(inputReceivableNote.getText().toString()))
                .append("\",\"money_type\":\"")
                .append(formattedPaymentType)
                .append("\",\"money_time\":\"")
                .append(collectionDate)
                .append("\",\"minus_money\":\"")
                .append(inputDiscount.getText().toString().replaceAll(",",""))
                .append("\"");
        // Only entries with an empty message, which are the uploaded ones, are sent; failed
        // entries have no server id.
        List<String>imageIds=new ArrayList<>();
        for (int i=0;i<images.size();i++){
            Image image=images.get(i);
            if (image.getImageMsg().isEmpty()) {
                imageIds.add("\""+image.getImageId()+"\"");
            }
        }
        // List.toString joins the quoted ids as a JSON array, e.g. ["12", "34"]; an empty list
        // gives [].
        stringBuilder.append(",\"money_log_img\":").append(imageIds);

        if (paymentType==169) {
            stringBuilder.append(",\"end_pay_date\":\"")
                    .append(balanceDate)
                    .append("\"");
        }
        if (mode == 1) {
            stringBuilder.append(",\"id\":\"")
                    .append(receivable.getId())
                    .append("\"");
        }
        if (isFromOperation) {
            stringBuilder.append(",\"s_id\":\"")
                    .append(s_id)
                    .append("\"");
        }

        stringBuilder.append("}");

        // The body is passed through JsonUtils.formatJson before logging and sending.
        Logger.print(replaceStr(stringBuilder.toString()));
        if (presenter != null) {
            if (mode == 0) {
                if (isFromOperation) {
                    presenter.createOperation(replaceStr(stringBuilder.toString()));
                } else {
                    presenter.create(replaceStr(stringBuilder.toString()));
                }
            }

            if (mode == 1) {
                if (isFromOperation) {
                    presenter.updateOperation(replaceStr(stringBuilder.toString()));
                } else {
                    presenter.update(replaceStr(stringBuilder.toString()));
                }
            }

            // Created after the request is sent; the create/update callback sets isSubmit and then
            // finishes this dialog, whose onFinish closes the activity on success.
            loadingDialog = new LoadingDialog();
            loadingDialog.setOnStatusListener(
                    new LoadingDialog.OnStatusListener() {
                        @Override
                        public void onSetStatus(TextView textView) {
                            textView.setText("正在提交收款.");
                        }

                        @Override
                        public void onFinish() {
                            if (isSubmit) {
                                activity.finish();
                            }
                        }
                    }
            );

            loadingDialog.show(getChildFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    // escapes free text for use inside a JSON string literal
    private static String escapeJson(String value) {
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    private String replaceStr(String json){
       return JsonUtils.formatJson(json);
    }
    @Override
    public void setPresenter(ReceivablePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reports whether the fragment is still added to its activity.
     */
    @Override
    public boolean isAlive() {
        return isAdded();
    }

    @Override
    public void onCreateReceivable(int code, String message) {
        Toaster.show(message);
        // isSubmit is set before finish so the dialog's onFinish can see the outcome.
        isSubmit = code == 0;
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onUpdateReceivable(int code, String message) {
        Toaster.show(message);
        isSubmit = code == 0;
        if (loadingDialog != null) {
            loadingDialog.finish();
            loadingDialog = null;
        }
    }

    @Override
    public void onGetOrderDetailSuccess(OrderOfTransfer data) {
        // Unlocks submit; a vipDrag of 0 shows receivableView and any other value hides it.
        isLoad = true;
        if (data.getVipDrag() == 0) {
            isVip = false;
            receivableView.setVisibility(View.VISIBLE);
        }else {
            isVip=true;
            receivableView.setVisibility(View.GONE);
        }
        menus.addAll(data.getMoneyTypes());
        // The server's image count replaces the default limit of 4.
        maxSelect=data.getImage_num();

    }

    @Override
    public void onGetOrderDetailFailure(int code, String message) {

    }

    @Override
    public void onProgressImage(int current, int total) {


    }

    @Override
    public void onUpdaterImagesSuccess(int code, String message,UpLoadImageBean body,Uri uri,int position) {

        // Code 2 finishes the dialog with code 2, which sends the exit broadcast, and skips
        // counting.
        if (code==2){
            upLoadingDialog.finish(2);
            Toaster.show(message);
            return;
        }
           // The next upload starts before this result is counted; chained uploads always use the
           // gallery path lookup.
           if (upPosition<allSum-1){
               upPosition=upPosition+1;
               sortUploadImages(upPosition,false);
           }
         yetUpload=yetUpload+1;
          if (code==0){
              successUpload=successUpload+1;
              Image image=new Image();
              image.setImageId(body.getObj());
              image.setImageUrl(body.getUrl());
              image.setUri(uri);
              image.setImageMsg("");
              images.add(image);
          }else {
               maxSelect=maxSelect+1;
              failUpload=failUpload+1;
              Image image = new Image();
              image.setUri(uri);
              image.setImageMsg(message);
              images.add(image);
          }
        uploadAdapter.notifyDataSetChanged();
          upLoadingDialog.getStatus().setText(String.format("已传输%s/%s张",yetUpload,allSum));
          // Once every image in the batch has reported, finish(0) shows the totals and resets the
          // counters.
          if (yetUpload>=allSum){
           upLoadingDialog.finish(0);
          }
    }

    @Override
    public void onDeleteImage(int code, String message) {

        // Success finishes with code 1, which the dialog listener ignores, and removes the
        // remembered entry; other codes go to finish unchanged, so code 2 sends the exit
        // broadcast.
        if (code==0){
            upLoadingDialog.finish(1);
            Toaster.show("删除成功.");
            if (deletePosition!=-1){
            images.remove(deletePosition);
            uploadAdapter.notifyDataSetChanged();
            }
        }else {
            upLoadingDialog.finish(code);
            Toaster.show(message);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
