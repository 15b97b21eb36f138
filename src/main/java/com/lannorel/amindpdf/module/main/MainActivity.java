/*
 * Runs the home screen of a PDF tool app: a tab pager of tool entries, a list of recent files read
 * from a Room DAO, a side drawer with account, subscription and help entries, and a bottom-sheet
 * menu for creating documents. Startup in initData wires the views and subscribes to the
 * recent-file table. It also sets up Google Play billing and sends network calls for app updates,
 * a membership refresh and the resend of a stored purchase. Each of these subscriptions goes into
 * one CompositeDisposable, which onDestroy clears. The recent-file handlers pass the chosen row to
 * onItemSelected through selectedPosition, and a purchase moves from onQueryCurrent through a
 * confirm dialog and acknowledgement to reportPurchaseToken.
 */
package com.lannorel.amindpdf.module.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.lannorel.amindpdf.Aspect.AspectLogin.LoginFilter;
import com.lannorel.amindpdf.Aspect.AspectLogin.LoginFilterAspect;
import com.lannorel.amindpdf.R;
import com.lannorel.amindpdf.app.APPApplication;
import com.lannorel.amindpdf.base.BaseMvpActivity;
import com.lannorel.amindpdf.base.ContainerActivity;
import com.lannorel.amindpdf.databinding.ActivityMainBinding;
import com.lannorel.amindpdf.model.ClientUserEntity;
import com.lannorel.amindpdf.model.MemberInfo;
import com.lannorel.amindpdf.model.ServerHttpResult;
import com.lannorel.amindpdf.model.SupportTools;
import com.lannorel.amindpdf.model.UpdatePackageEntity;
import com.lannorel.amindpdf.module.file.DocumentActivity;
import com.lannorel.amindpdf.module.file.FileSearchActivity;
import com.lannorel.amindpdf.module.pdf.operate.combine.CombinePDFFragment;
import com.lannorel.amindpdf.module.pdf.operate.split.SplitPDFFragment;
import com.lannorel.amindpdf.module.pdf.operate.translate.TransformPDFFragment;
import com.lannorel.amindpdf.module.pdf.pdf.PDFActivity;
import com.lannorel.amindpdf.module.pdf.pdf.PDFOpenType;
import com.lannorel.amindpdf.module.pdf.print.PdfDocumentAdapter;
import com.lannorel.amindpdf.module.scan.ScanPDFFragment;
import com.lannorel.amindpdf.module.user.UserActivity;
import com.lannorel.amindpdf.module.web.WebViewActivity;
import com.lannorel.amindpdf.network.RetrofitHelper;
import com.lannorel.amindpdf.network.api.OrderService;
import com.lannorel.amindpdf.network.api.UpGradeApk;
import com.lannorel.amindpdf.room.PDFDocumentDatabase;
import com.lannorel.amindpdf.room.RecentFile;
import com.lannorel.amindpdf.room.RecentFileDao;
import com.lannorel.amindpdf.utils.AddPointTool;
import com.lannorel.amindpdf.utils.AntiShakeUtils;
import com.lannorel.amindpdf.utils.PlayUtil;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.amindpdf.utils.TimeUtils;
import com.lannorel.amindpdf.utils.Utils;
import com.lannorel.amindpdf.utils.pay.google.GoogleBillingUtil;
import com.lannorel.amindpdf.utils.pay.google.OnGoogleBillingListener;
import com.lannorel.amindpdf.view.PermissionDialog;
import com.lannorel.amindpdf.view.ScrollOffsetTransformer;
import com.lannorel.amindpdf.view.bottommenu.MainBottomMenu;
import com.lannorel.amindpdf.view.bottomsheet.Item;
import com.lannorel.amindpdf.view.bottomsheet.ModalBottomSheetDialog;
import com.lannorel.amindpdf.view.guideview.Guide;
import com.lannorel.amindpdf.view.guideview.GuideBuilder;
import com.lannorel.amindpdf.view.guideview.component.MainFileComponent;
import com.lannorel.amindpdf.view.guideview.component.MainRecentComponent;
import com.lannorel.amindpdf.widget.SubsOrderDialog;
import com.lannorel.amindpdf.widget.UpdateDialogFragment;
import com.lannorel.pdf.model.SizeF;
import com.android.billingclient.api.Purchase;
import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;
import com.mine.tools.AppTool;
import com.mine.tools.FileTool;
import com.mine.tools.LogTool;
import com.mine.tools.view.ToastUtil;
import com.superrecycleview.superlibrary.adapter.AnimationType;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.zhihu.matisse.Matisse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;

/**
 * Serves as the MVP view for MainPresenter, the tab listener that swaps tab icons, and the item
 * listener for both bottom sheets, which it tells apart by the tag each sheet was shown with.
 */
public class MainActivity extends BaseMvpActivity<ActivityMainBinding, MainViewAndModel.MainView, MainPresenter> implements
        TabLayout.OnTabSelectedListener,
        MainViewAndModel.MainView,
        ModalBottomSheetDialog.Listener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Intent extra that restartWithExit sets and onNewIntent reads to decide whether to finish.
     */
    private static final String EXIT_KEY = "exit";
    /**
     * Cached from getBinding in onCreate; the drawer, menu and content views are all reached
     * through it.
     */
    private ActivityMainBinding binding;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SuperRecyclerView recentRecyclerView;
    private RecentViewAdapter recentAdapter;
    private RecentFileDao recentFileDao;
    /**
     * Shared list: initRecycleView gives it to the adapter, and the DAO subscription in initData
     * clears and refills it in place, so click handlers index into the same data the list shows.
     */
    private List<RecentFile> recentFiles;
    /**
     * Holds every Rx subscription this screen starts (DAO, update check, membership and purchase
     * calls) so onDestroy can cancel them together.
     */
    private CompositeDisposable disposables;
    private TextView usernameView;
    private ImageView avatarView;
    private ModalBottomSheetDialog mainMenuDialog;
    private ModalBottomSheetDialog recentMenuDialog;
    /**
     * Adapter position of the recent row whose menu was opened last; onItemSelected subtracts one
     * to get the list index.
     */
    private int selectedPosition;
    /**
     * Replaced on each initGooglePlay call; onResume and the billing listener use whichever
     * instance was built last.
     */
    private GoogleBillingUtil billingUtil;
    /**
     * Purchase the user confirmed in the acknowledge dialog, kept until
     * onAcknowledgePurchaseSuccess reports it; a later confirmation overwrites it.
     */
    private Purchase pendingPurchase;
    /**
     * Kept so onActivityResult can hand images picked from the create menu back to the menu that
     * asked for them.
     */
    private MainBottomMenu bottomMenu;
    private PrintManager printManager;
    /**
     * Counts failed reports in reportPurchaseToken; retries continue while it is at most 3.
     */
    private int retryCount = 0;

    /**
     * Request code for opening a PDF from the recent list; its result is where the rate-us prompt
     * is checked.
     */
    private final int requestCodePdf = 10;

    /**
     * Indexed by tab position, so it must have at least as many entries as initViewPager creates
     * tabs (four); a fifth tab would throw ArrayIndexOutOfBoundsException.
     */
    private int[] tabIconsBlack = {
            R.drawable.main_edit_black,
            R.drawable.main_comine_black,
            R.drawable.main_split_black,
            R.drawable.main_transform_black,
    };

    /**
     * Icons for the selected tab, indexed the same way as tabIconsBlack.
     */
    private int[] tabIconsWhite = {
            R.drawable.main_edit_white,
            R.drawable.main_comine_white,
            R.drawable.main_split_white,
            R.drawable.main_transform_white,
    };

    // Hand-woven join point of onClickViewNeedLogin (no AspectJ weaver runs): the clicks go through
    // needLoginClick, which hands it to the login aspect.
    private static final JoinPoint.StaticPart needLoginClickPart;

    static {
        // Builds the static part once per class load; the file name and method signature here
        // describe onClickViewNeedLogin for the aspect.
        Factory factory = new Factory("MainActivity.java", MainActivity.class);
        needLoginClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClickViewNeedLogin",
                "com.lannorel.amindpdf.module.main.MainActivity", "android.view.View", "view", "", "void"), 183);
    }

    /**
     * Wraps one click in a ProceedingJoinPoint carrying this activity as both this and target and
     * the view as its single argument, then passes it to the login aspect's around advice. The
     * aspect decides whether to proceed; proceeding runs the closure, which calls
     * onClickViewNeedLogin with the same view.
     */
    private void needLoginClick(View view) {
        ProceedingJoinPoint joinPoint = (ProceedingJoinPoint) Factory.makeJP(needLoginClickPart, this, this, view);
        // The closure ignores the args array and uses the captured view, so any arguments the
        // aspect passes on proceed are dropped.
        joinPoint.set$AroundClosure(new AroundClosure() {
            @Override
            public Object run(Object[] args) {
                onClickViewNeedLogin(view);
                return null;
            }
        });
        // aroundLoginPoint is declared to throw Throwable; any throwable is rethrown unchecked so
        // the click listener's signature needs no throws clause.
        try {
            LoginFilterAspect.aspectOf().aroundLoginPoint(joinPoint);
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }

    // Only runs when the user is logged in; otherwise the login aspect starts the login flow.
    @LoginFilter(loginDefine = 0)
    public void onClickViewNeedLogin(View view) {
        // Debounce check on the view; a second tap within the utility's window is dropped before
        // any navigation.
        if (AntiShakeUtils.isInvalidClick(view)) {
            return;
        }
        // Only the user head view opens UserActivity; a tap on the username view is also routed
        // here but falls into default and does nothing.
        switch (view.getId()) {
            case R.id.main_cv_user_head:
                Intent intent = new Intent(this, UserActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_anim_open_enter, R.anim.activity_anim_open_exit);
                break;
            default:
                break;
        }
    }

    /**
     * Central click handler for the drawer and content buttons wired in onCreate; each branch logs
     * an analytics event, then navigates or opens a dialog.
     */
    public void onClickView(View view) {
        if (AntiShakeUtils.isInvalidClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.head_search:
                AddPointTool.getInstance().clickSearch(MainActivity.this, "main_search", Utils.getUserID());
                Intent fileSearchIntent = new Intent(this, FileSearchActivity.class);
                startActivity(fileSearchIntent);
                overridePendingTransition(R.anim.activity_anim_open_enter, R.anim.activity_anim_open_exit);
                break;
            case R.id.main_cl_support:
                AddPointTool.getInstance().clickMainMenu(MainActivity.this, "support", Utils.getUserID());
                Intent webViewIntent = new Intent(this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                // WebViewActivity reads the page address and title from a nested Bundle under the
                // "bundle" extra, not from top-level extras.
                bundle.putString("webviewFragment_url", "https://www.docviewer.example/supportMobile.html");
                bundle.putString("webviewFragment_title", getString(R.string.main_support));
                webViewIntent.putExtra("bundle", bundle);
                startActivity(webViewIntent);
                break;
            case R.id.main_cl_about:
                AddPointTool.getInstance().clickMainMenu(MainActivity.this, "about", Utils.getUserID());
                Intent aboutIntent = new Intent(this, WebViewActivity.class);
                Bundle aboutBundle = new Bundle();
                aboutBundle.putString("webviewFragment_url", "https://www.docviewer.example/Mobile/about.html");
                aboutBundle.putString("webviewFragment_title", getString(R.string.main_about_us));
                aboutIntent.putExtra("bundle", aboutBundle);
                startActivity(aboutIntent);
                break;
            // The order row and the upgrade text in the drawer share one branch, so both open the
            // subscription dialog.
            case R.id.main_cl_order:
            case R.id.menu_upgrade_content:
                AddPointTool.getInstance().clickMainMenu(MainActivity.this, "order", Utils.getUserID());
                SubsOrderDialog orderDialog = new SubsOrderDialog();
                // After the dialog finishes, billing is rebuilt and onResume is called directly so
                // the purchase query and the drawer's member labels run again without waiting for
                // a real resume.
                orderDialog.showSubOrderDialog(this, null, new Callable() {
                    @Override
                    public Object call() throws Exception {
                        initGooglePlay();
                        onResume();
                        return null;
                    }

                });
                break;
            case R.id.main_cl_send_feedback:
                // ACTION_SENDTO with a bare mailto: data Uri limits the chooser to email apps;
                // startActivity throws if none is installed, which the catch turns into a log
                // line.
                try {
                    AddPointTool.getInstance().clickMainMenu(MainActivity.this, "feedback", Utils.getUserID());
                    Intent sendFeedback = new Intent(Intent.ACTION_SENDTO);
                    sendFeedback.setData(Uri.parse("mailto:"));
                    sendFeedback.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@docviewer.example"});
                    sendFeedback.putExtra(Intent.EXTRA_SUBJECT, "");
                    startActivity(sendFeedback);
                } catch (Exception e) {
                    LogTool.e(TAG, e.getMessage());
                }
                break;
            case R.id.main_materialcardview:
                AddPointTool.getInstance().clickNavigation(MainActivity.this, "add", Utils.getUserID());
                // A new MainBottomMenu is built on every tap; its callback closes the sheet that
                // hosts it once one of its own views is clicked.
                bottomMenu = new MainBottomMenu(MainActivity.this, new MainBottomMenu.ClickCallBack() {
                    @Override
                    public void onClickView(View view) {
                        if (mainMenuDialog != null && mainMenuDialog.isVisible()) {
                            mainMenuDialog.dismiss();
                        }
                    }
                });
                // The "ScrollLayout" tag given to show below is what onItemSelected matches to
                // tell this sheet from the recent-file sheet.
                mainMenuDialog = new ModalBottomSheetDialog.Builder()
                        .setRoundedModal(true)
                        .setContentView(bottomMenu)
                        .add(R.menu.main_menu_create)
                        .build();
                if (mainMenuDialog != null && !mainMenuDialog.isVisible()) {
                    mainMenuDialog.setListener(MainActivity.this);
                    mainMenuDialog.show(getSupportFragmentManager(), "ScrollLayout");
                }
                break;
            case R.id.main_ll_scan:
                AddPointTool.getInstance().clickNavigation(MainActivity.this, "scan", Utils.getUserID());
                Intent containerActivity = new Intent(this, ContainerActivity.class);
                // ContainerActivity receives the fragment's canonical class name under "fragment"
                // and hosts that fragment.
                containerActivity.putExtra("fragment", ScanPDFFragment.class.getCanonicalName());
                startActivity(containerActivity);
                overridePendingTransition(R.anim.activity_anim_open_enter, R.anim.activity_anim_open_exit);
                break;
            case R.id.main_ll_file:
                AddPointTool.getInstance().clickNavigation(MainActivity.this, "file", Utils.getUserID());
                DocumentActivity.openOrSelectFile(this, false, PDFOpenType.COMMON);
                overridePendingTransition(R.anim.activity_anim_open_enter, R.anim.activity_anim_open_exit);
                break;
            // Home opens the navigation drawer.
            case R.id.main_ll_home:
                togglePanel(view);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_NOTHING keeps the window from resizing or panning when a keyboard opens, such as
        // in the rename dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        binding = getBinding();
        BarUtils.setStatusBarLightMode(this, true);
        // Light-mode status bar icons with a transparent bar let the layout draw behind the status
        // bar with dark icons.
        BarUtils.transparentStatusBar(this);
        viewPager = binding.mainIncludeContent.mainViewpager;
        tabLayout = binding.mainIncludeContent.mainTablayout;
        recentRecyclerView = binding.mainIncludeContent.mainRvRecentFile;
        // The avatar and username go through needLoginClick so the login aspect can intercept;
        // every other button goes straight to onClickView.
        binding.mainIncludeMenu.mainCvUserHead.setOnClickListener(this::needLoginClick);
        binding.mainIncludeMenu.mainTvUsername.setOnClickListener(this::needLoginClick);
        binding.mainIncludeMenu.mainClAbout.setOnClickListener(this::onClickView);
        binding.mainIncludeMenu.mainClSendFeedback.setOnClickListener(this::onClickView);
        binding.mainIncludeMenu.mainClOrder.setOnClickListener(this::onClickView);
        binding.mainIncludeMenu.menuUpgradeContent.setOnClickListener(this::onClickView);
        binding.mainIncludeMenu.mainClSupport.setOnClickListener(this::onClickView);
        usernameView = binding.mainIncludeMenu.mainTvUsername;
        avatarView = binding.mainIncludeMenu.mainIvUserHead;
        binding.mainIncludeContent.mainMaterialcardview.setOnClickListener(this::onClickView);
        binding.mainIncludeContent.mainLlScan.setOnClickListener(this::onClickView);
        binding.mainIncludeContent.mainLlFile.setOnClickListener(this::onClickView);
        binding.mainIncludeContent.mainLlHome.setOnClickListener(this::onClickView);
        binding.mainIncludeContent.headSearch.setOnClickListener(this::onClickView);
        // Created here because initData and every network call add to this container; a call made
        // before this line would hit a null field.
        disposables = new CompositeDisposable();
        // Uses the application instance so the database handle does not hold a reference to this
        // activity.
        recentFileDao = PDFDocumentDatabase.getInstance(APPApplication.getInstance()).recentFileDao();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        loadUserInfo();
        initViewPager();
        initRecycleView();
        initData();
        initGooglePlay();
        initUpdateInfo();
        refreshMemInfo();
        sendTempPurchase();
        initPermission();
        initRateUs();
    }

    /**
     * Builds the recent-file list; its click handlers read recentFiles with position minus one, so
     * adapter position 1 maps to the first file.
     */
    private void initRecycleView() {
        recentFiles = new ArrayList<>();
        recentAdapter = new RecentViewAdapter(this, recentFiles);
        recentAdapter.setItemAnimation(AnimationType.ALPHA);
        recentRecyclerView.setRefreshEnabled(false);
        recentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recentAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (AntiShakeUtils.isInvalidClick(view)) return;
                if (position < 0) return;
                // Example: a tap reported at position 3 opens recentFiles[2].
                RecentFile file = recentFiles.get(position - 1);
                Intent intent = new Intent(MainActivity.this, PDFActivity.class);
                intent.putExtra("PDF", file.getFilePath());
                // Started for a result with requestCodePdf so onActivityResult can consider the
                // rate-us prompt when the reader closes.
                startActivityForResult(intent, requestCodePdf);
                overridePendingTransition(R.anim.activity_anim_open_enter, R.anim.activity_anim_open_exit);
            }
        });
        recentAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter adapter, View view, int position) {
                if (AntiShakeUtils.isInvalidClick(view)) return;
                RecentFile file = recentFiles.get(position - 1);
                // The sheet view is inflated here so its file name and time fields can be filled
                // before the dialog is built around it.
                View sheet = LayoutInflater.from(MainActivity.this).inflate(R.layout.bottom_sheet_fragment_recent, null);
                recentMenuDialog = new ModalBottomSheetDialog.Builder()

                        .setRoundedModal(true)
                        .setContentView(sheet)
                        .add(R.menu.recent_file_operate)
                        .build();
                TextView fileNameText = sheet.findViewById(R.id.tv_file_name);
                fileNameText.setText(file.getFileName());
                String fileTime = TimeUtils.instance(MainActivity.this).buildTimeSimpleString(file.getUpdateTime());
                TextView fileTimeAndSize = sheet.findViewById(R.id.tv_file_time);
                // Builds the subtitle as "PDF · <time> <size>", with the size text as stored on
                // the entity.
                fileTimeAndSize.setText("PDF " + "·" + " " + fileTime + " " + file.getFileSize());
                if (recentMenuDialog != null && !recentMenuDialog.isVisible()) {
                    recentMenuDialog.setListener(MainActivity.this);
                    recentMenuDialog.show(getSupportFragmentManager(), "recent");
                }
                // Saved for onItemSelected, which runs later when the user picks an action from
                // this sheet.
                selectedPosition = position;
            }
        });
        recentRecyclerView.setAdapter(recentAdapter);
        // Hands the field's list to the adapter; the DAO subscription in initData later fills this
        // same list and calls notifyDataSetChanged.
        loadRecentFiles(recentFiles);

    }

    /**
     * Subscribes to the recent-file table off the main thread and applies each emission on the
     * main thread by replacing the contents of recentFiles and refreshing the adapter. Errors are
     * only logged, and the list keeps what it last showed.
     */
    private void initData() {
        if (disposables != null) {
            disposables.add(recentFileDao.findAll()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(recentFileEntities -> {
                        // Guards against the list not yet existing; it is created here if needed,
                        // but the adapter only sees it if initRecycleView already passed it in.
                        if (recentFiles == null) {
                            recentFiles = new ArrayList<>();
                        }
                        recentFiles.clear();
                        recentFiles.addAll(recentFileEntities);
                        if (recentAdapter != null) {
                            recentAdapter.notifyDataSetChanged();
                        }
                    }, throwable -> LogTool.d("accept: " + throwable.getMessage())));
        }
    }

    private void initPermission() {
        // Allowed, denied and skipped are all handled the same way: each starts the first-run
        // guide.
        PermissionDialog.showPermissionDialog(this::onPermissionAllowed, this::onPermissionDenied, this::onPermissionSkipped, this);
    }

    private void initRateUs() {
        // Increments the stored open count that onActivityResult compares against 3 before
        // offering rate-us.
        PreferenceUtil.countOpen();
    }

    private Object onPermissionAllowed() throws Exception {
        showGuideView();
        return null;
    }

    private Object onPermissionDenied() throws Exception {
        showGuideView();
        return null;
    }

    private Object onPermissionSkipped() throws Exception {
        showGuideView();
        return null;
    }

    private void initUpdateInfo() {
        // Fetches the latest version record on the IO scheduler and hands it to checkUpdate on the
        // main thread; a network error is only logged.
        disposables.add(
                RetrofitHelper.createService(UpGradeApk.class)
                        .getVersion("2")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::checkUpdate, e -> {
                            logUpdateError(e);
                        })
        );
    }

    /**
     * Public so the subscription dialog callback can rebuild billing after an order.
     */
    public void initGooglePlay() {
        // billing
        GoogleBillingUtil.setIsAutoAcknowledgePurchase(false);
        billingUtil = GoogleBillingUtil.getInstance().addOnGoogleBillingListener(this, new OnMyGoogleBillingListener()).build(this);
    }

    /**
     * Builds the four tool pages and gives every tab a custom icon view. It also runs from
     * onConfigurationChanged, which rebuilds the adapter with the strings of the new
     * configuration.
     */
    private void initViewPager() {
        List<SupportTools> tabNames = new ArrayList<>();
        tabNames.add(new SupportTools(getString(R.string.common_tool_edit), getString(R.string.common_tool_edit_dest), R.drawable.main_content_edit, "Edit"));
        tabNames.add(new SupportTools(getString(R.string.common_tool_merge), getString(R.string.common_tool_merge_dest), R.drawable.main_content_combine, CombinePDFFragment.class.getCanonicalName()));
        tabNames.add(new SupportTools(getString(R.string.common_tool_split), getString(R.string.common_tool_split_dest), R.drawable.main_content_split, SplitPDFFragment.class.getCanonicalName()));
        tabNames.add(new SupportTools(getString(R.string.common_tool_convert), getString(R.string.common_tool_convert_dest), R.drawable.main_content_convert, TransformPDFFragment.class.getCanonicalName()));
        viewPager.setAdapter(new ViewPagerAdapter(tabNames, this));
        // Keeps two pages on each side of the current one alive, so at most five of the four pages
        // are ever needed and none is destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(true, new ScrollOffsetTransformer());
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_tap_view, null);
            ImageView imageView = view.findViewById(R.id.main_item_iv_content);
            imageView.setImageResource(tabIconsBlack[i]);
            // getTabAt cannot return null here, because i stays below getTabCount.
            tabLayout.getTabAt(i).setCustomView(view);
        }
        tabLayout.addOnTabSelectedListener(this);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Selecting tab 0 by hand and then setting its white icon directly is needed because
        // selecting a tab that is already selected reports a reselection, not onTabSelected, so
        // the icon would stay black.
        if (tabLayout.getTabCount() > 0) {
            tabLayout.getTabAt(0).select();
            View customView = tabLayout.getTabAt(0).getCustomView();
            ImageView tabImage = customView.findViewById(R.id.main_item_iv_content);
            tabImage.setImageResource(tabIconsWhite[0]);
        }

    }

    /**
     * Handles two cases: images picked for the create menu (REQUEST_PICK_IMAGE with RESULT_OK),
     * and the return from a PDF opened from the recent list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MainBottomMenu.REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            // 获取返回的图片列表
            List<String> imgPathList = Matisse.obtainPathResult(data);
            // An empty pick list, or a menu that was never created, leaves the picked paths
            // unused.
            if (imgPathList.size() > 0 && bottomMenu != null) {
                bottomMenu.combineSelectPicture(imgPathList);
            }
            LogTool.d("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
        } else if (requestCode == RESULT_OK) {
            loadUserInfo();
        } else if (requestCode == requestCodePdf) {
            int openCount = PreferenceUtil.getOpenCount();
            boolean isNeed = PreferenceUtil.needToRateUs();
            // Needs both conditions: for example, with an open count of 2 nothing is shown even if
            // rating is still pending, and at 3 or more the dialog appears only while needToRateUs
            // is true.
            if (openCount >= 3 && isNeed) {
                showRateUs();
            }
        }
    }

    /**
     * Starts this activity again with the exit flag; finishing happens in onNewIntent, which
     * Android calls only if this instance is reused for the intent.
     */
    protected void restartWithExit() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(EXIT_KEY, true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it go through the
        // exit relaunch.
        if (binding.mainSlidingMenu.isOpen()) {
            binding.mainSlidingMenu.closeDrawer(Gravity.START);
        } else {
            restartWithExit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The null check and the false default mean that ordinary new intents leave the activity
        // running.
        if (intent != null && intent.getBooleanExtra(EXIT_KEY, false)) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initViewPager();
    }

    @Override
    public void loadRecentFiles(List<RecentFile> files) {
        if (recentAdapter != null) {
            recentAdapter.setDatas(files);
        }
    }

    /**
     * Fills the drawer name and both avatar views from the stored user. With no user, or no client
     * user inside it, they show the login text and the default head image. With a user, they show
     * the nickname and a circle-cropped avatar that falls back to the same default image.
     */
    private void loadUserInfo() {
        ClientUserEntity userInfo = PreferenceUtil.getUserInfo();
        if (userInfo == null || userInfo.getClientUser() == null) {
            // Null checks allow this to run before onCreate has cached the views, but the Glide
            // targets are read from the binding directly.
            if (usernameView != null) {
                usernameView.setText(getString(R.string.login));
            }
            if (avatarView != null) {
                int resId = R.drawable.ic_main_menu_head;
                Glide.with(this).load(resId).into(binding.mainIncludeMenu.mainIvUserHead);
                Glide.with(this).load(resId).into(binding.mainIncludeContent.mainCvUserBtn);
            }
        } else {
            if (usernameView != null) {
                usernameView.setText(userInfo.getClientUser().getNickName());
            }
            Integer resId = R.drawable.ic_main_menu_head;
            // The placeholder shows during loading, error covers a failed load, and fallback
            // covers a null avatar address, so each case shows the default head.
            RequestOptions requestOptions = RequestOptions.circleCropTransform()
                    .placeholder(resId)
                    .error(resId)
                    .fallback(resId);
            Glide.with(this).load(userInfo.getClientUser().getAvatarThumb()).apply(requestOptions).into(binding.mainIncludeMenu.mainIvUserHead);
            Glide.with(this).load(userInfo.getClientUser().getAvatarThumb()).apply(requestOptions).into(binding.mainIncludeContent.mainCvUserBtn);
        }
        // Both drawer labels switch on the same membership check; this runs on every resume, so a
        // new purchase updates them.
        getBinding().mainIncludeMenu.menuUpgradeTitle.setText(getString(Utils.hasRight() ? R.string.subs_member : R.string.main_menu_upgrade));
        getBinding().mainIncludeMenu.menuUpgradeContent.setText(getString(Utils.hasRight() ? R.string.main_menu_more_info : R.string.main_menu_unlock_more_features));
    }

    /**
     * Shows the update dialog only when the server version is newer than the installed one and the
     * user has not chosen to ignore that exact version. The response data and the stored
     * ignore-version string are both dereferenced without a null check, so each must be non-null
     * here.
     */
    public void checkUpdate(ServerHttpResult<UpdatePackageEntity> upgradeEntityServerHttpResult) {
        UpdatePackageEntity update = upgradeEntityServerHttpResult.getData();
        String newVersion = update.getVersionNum();
        String currentVersion = AppTool.getAppVersionName(APPApplication.getInstance());
        if (!Utils.needUpdate(currentVersion, newVersion)) {
            return;
        }
        String IgnoreVersion = PreferenceUtil.getIgnoreVersion();
        // Exact string match: ignoring one version does not suppress a later newer one.
        if (IgnoreVersion.equals(newVersion)) {
            return;
        }
        showUpdateDialog(update);
    }

    public void showUpdateDialog(UpdatePackageEntity versionEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("update_dialog_values", versionEntity);
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's colorPrimary to a packed color int; the true argument follows
        // references to their final value.
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        @ColorInt
        int themeColor = typedValue.data;
        // When the resolved value is 0, the bundle gets no theme_color key at all.
        if (themeColor != 0) {
            bundle.putInt("theme_color", themeColor);
        }
        bundle.putInt("top_resId", R.drawable.lib_update_app_top_bg);
        UpdateDialogFragment updateDialogFragment = UpdateDialogFragment.newInstance(bundle);
        updateDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Scales a page to fit a box while keeping its aspect ratio, flooring the derived side.
     * Example: page 600×800 (ratio 0.75) in 300×300 gives a fitted height of floor(300/0.75)=400,
     * which is over 300, so the width becomes floor(0.75×300)=225 and the result is 225×300. A
     * page of 800×600 in the same box gives 300×225.
     */
    public SizeF fitBoth(SizeF pageSize, float maxWidth, float maxHeight) {
        float ratio = pageSize.getWidth() / pageSize.getHeight();
        float fittedHeight = (float) Math.floor(maxWidth / ratio);
        if (fittedHeight > maxHeight) {
            maxWidth = (float) Math.floor(ratio * maxHeight);
        } else {
            maxHeight = fittedHeight;
        }
        return new SizeF(maxWidth, maxHeight);
    }

    private void printPDF(RecentFile recentFile) {
        // The print service is looked up once and reused on later calls.
        if (printManager == null) {
            printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        }
        Uri uri = Uri.fromFile(new File(recentFile.getFilePath()));
        String fileName = recentFile.getFileName();
        if (printManager != null) {
            printManager.print(fileName, new PdfDocumentAdapter(this, uri), null);
        }
    }

    /**
     * Builds a non-cancelable rate-us dialog with three buttons: rate, send feedback, or decline.
     * Every way it can close, back included, goes through onDismiss, which records the prompt as
     * done, so it is not offered again after any choice.
     */
    private void showRateUs() {
        CustomDialog dialog = CustomDialog.build(new OnBindView<CustomDialog>(R.layout.layout_rate_us) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                v.findViewById(R.id.rate_us_ok).setOnClickListener(view -> openGooglePlayAction(dialog, view));
                v.findViewById(R.id.rate_us_improve).setOnClickListener(view -> sendFeedbackAction(dialog, view));
                v.findViewById(R.id.rate_us_no).setOnClickListener(view -> dismissAction(dialog, view));
            }


        }).setCancelable(false).setMaskColor(getResources().getColor(R.color.black30));
        // setCancelable(false) stops outside taps from closing the dialog, so back is handled here
        // by dismissing it explicitly.
        dialog.setOnBackPressedListener(baseDialog -> closeDialogOnBack(baseDialog));
        dialog.setDialogLifecycleCallback(new DialogLifecycleCallback<CustomDialog>() {
            @Override
            public void onDismiss(@NonNull CustomDialog dialog) {
                PreferenceUtil.completeRateUs();
                super.onDismiss(dialog);
            }
        });
        dialog.show(this);
    }

    /**
     * Dismisses the dialog itself rather than relying on the return value.
     */
    private static boolean closeDialogOnBack(CustomDialog baseDialog) {
        baseDialog.dismiss();
        return false;
    }

    private static void openGooglePlayAction(CustomDialog dialog, View view) {
        if (AntiShakeUtils.isInvalidClick(view)) return;
        // Uses the application context, since this static helper holds no activity.
        PlayUtil.openGooglePlay(APPApplication.getInstance());
        dialog.dismiss();
    }

    /**
     * Same mail intent as the drawer's feedback entry; the dialog is dismissed even when no mail
     * app could be started.
     */
    private void sendFeedbackAction(CustomDialog dialog, View view) {
        if (AntiShakeUtils.isInvalidClick(view)) return;
        try {
            Intent sendFeedback = new Intent(Intent.ACTION_SENDTO);
            sendFeedback.setData(Uri.parse("mailto:"));
            sendFeedback.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@docviewer.example"});
            sendFeedback.putExtra(Intent.EXTRA_SUBJECT, "");
            startActivity(sendFeedback);
        } catch (Exception e) {
            LogTool.e(TAG, e.getMessage());
        }
        dialog.dismiss();
    }

    private static void dismissAction(CustomDialog dialog, View view) {
        dialog.dismiss();
    }


    /**
     * Refreshes the drawer labels and asks billing for current subscriptions each time the screen
     * returns, including the direct call made after the order dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadUserInfo();
        if (billingUtil != null) {
            billingUtil.getPurchaseSubs(MainActivity.this);
        }
    }

    private static void logUpdateError(Throwable e) throws Exception {
        LogTool.d(e.getMessage());
    }

    /**
     * Inner class so its callbacks can reach billingUtil, pendingPurchase and reportPurchaseToken
     * on the enclosing activity.
     */
    public class OnMyGoogleBillingListener extends OnGoogleBillingListener {

        @Override
        public void onSetupSuccess(boolean success) {
            // Subscriptions are queried only after the billing client reports a working setup.
            if (success) {
                billingUtil.queryPurchasesSubs(MainActivity.this);
            }
        }

        @Override
        public void onQueryCurrent(List<Purchase> purchaseList, boolean success) {
            if (!success) {
                return;
            }


            if (purchaseList != null && purchaseList.size() > 0) {
                for (Purchase purchase : purchaseList) {
                    LogTool.d(TAG, "有效订阅" + purchase.getOrderId());
                    if (!purchase.isAcknowledged()) {
                        String tip = getString(R.string.tip);
                        String no_acknowledge = getString(R.string.no_acknowledge) + purchase.getOrderId() + getString(R.string.confirm_order);
                        String ok = getString(R.string.confirm_btn);
                        String cancel = getString(R.string.cancel);
                        // One dialog is shown per unacknowledged purchase, so several can stack
                        // up.
                        MessageDialog messageDialog = MessageDialog.show(tip, no_acknowledge, ok, cancel);
                        messageDialog.setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                // Stored before acknowledging, because the success callback
                                // receives only a boolean and needs this to know which purchase to
                                // report.
                                pendingPurchase = purchase;
                                billingUtil.acknowledgePurchase(MainActivity.this, purchase.getPurchaseToken());
                                return false;
                            }
                        });
                    } else {
                        //填充本地属性数据
                        MemberInfo memberInfo = PreferenceUtil.getMemberInfo();
                        memberInfo.setPurchaseToken(purchase.getPurchaseToken());
                        PreferenceUtil.updateMemberInfo(memberInfo);
                    }
                }
            }
        }

        @Override
        public void onAcknowledgePurchaseSuccess(boolean success) {
            if (success) {
                if (pendingPurchase != null) {
                    // The last SKU in the purchase's list is reported; for SKUs [a, b] that is b.
                    reportPurchaseToken(pendingPurchase, pendingPurchase.getSkus().get(pendingPurchase.getSkus().size() - 1));
                }
            }

        }
    }

    /**
     * Grants a local membership ending 30 days after the purchase time and keeps the purchase
     * JSON, so sendTempPurchase can report it again on the next start.
     */
    private void offerTempRight(Purchase purchase) {
        MemberInfo memberInfo = new MemberInfo();
        // The L suffix keeps the product in long arithmetic: 1000×60×60×24×30 = 2,592,000,000 ms,
        // which is above the int maximum of 2,147,483,647.
        long onMonth = 1000L * 60 * 60 * 24 * 30;
        memberInfo.setMemberEndTimeStamp(purchase.getPurchaseTime() + onMonth);
        memberInfo.setExpired(0);
        PreferenceUtil.putTempPurchase(purchase.getOriginalJson());
        PreferenceUtil.updateMemberInfo(memberInfo);
    }

    /**
     * Reports an acknowledged purchase to the server and stores the member info it returns. A
     * failed response and a network error follow the same retry path.
     */
    private void reportPurchaseToken(Purchase purchase, String skuId) {
        disposables.add(((OrderService) RetrofitHelper.createService(OrderService.class))
                .reportPurchaseToken(
                        purchase.getPurchaseToken(),
                        skuId,
                        String.valueOf(purchase.getPurchaseTime()),
                        purchase.getOrderId()
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServerHttpResult<MemberInfo>>() {
                    @Override
                    public void accept(ServerHttpResult<MemberInfo> listServerHttpResult) throws Exception {
                        if (listServerHttpResult.successful()) {
                            PreferenceUtil.updateMemberInfo(listServerHttpResult.getData());
                            ToastUtil.success(getString(R.string.acknowledge_success));
                            WaitDialog.dismiss();
                        } else {
                            // retryCount is never reset here. Starting from 0, there are four
                            // retries (while the count is 0, 1, 2 and 3), and after the fifth
                            // failed report the temporary right is granted.
                            if (retryCount <= 3) {
                                retryCount++;
                                reportPurchaseToken(purchase, skuId);
                            } else {
                                offerTempRight(purchase);
                                WaitDialog.dismiss();
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        LogTool.e(TAG, throwable.getMessage());
                        if (retryCount <= 3) {
                            retryCount++;
                            reportPurchaseToken(purchase, skuId);
                        } else {
                            offerTempRight(purchase);
                            WaitDialog.dismiss();
                        }
                    }
                }));
    }

    /**
     * Resends a purchase saved by offerTempRight. A server success replaces the member info, and a
     * no-pay answer resets it to an empty MemberInfo; both clear the saved purchase. Any other
     * answer or a network error keeps it for the next launch.
     */
    private void sendTempPurchase() {
        String tempPurchase = PreferenceUtil.getTempPurchase();
        LogTool.d(TAG, "tempPurchase:" + (TextUtils.isEmpty(tempPurchase) ? "empty" : "present"));
        if (!TextUtils.isEmpty(tempPurchase)) {
            try {
                // The Purchase is rebuilt from its stored JSON with an empty signature; malformed
                // JSON throws JSONException, which is caught below and nothing is sent.
                Purchase purchase = new Purchase(tempPurchase, "");
                String androidid = PreferenceUtil.getAndroidID();
                disposables.add(((OrderService) RetrofitHelper.createService(OrderService.class))
                        .reportOrderInfo(
                                androidid,
                                "1",
                                purchase.getOrderId(),
                                purchase.getSkus().get(0),
                                String.valueOf(purchase.getPurchaseTime()),
                                purchase.getPurchaseToken()
                        ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ServerHttpResult<MemberInfo>>() {
                            @Override
                            public void accept(ServerHttpResult<MemberInfo> listServerHttpResult) throws Exception {
                                if (listServerHttpResult.successful()) {
                                    PreferenceUtil.updateMemberInfo(listServerHttpResult.getData());
                                    PreferenceUtil.putTempPurchase("");

                                } else if (listServerHttpResult.noPay()) {
                                    PreferenceUtil.updateMemberInfo(new MemberInfo());
                                    PreferenceUtil.putTempPurchase("");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogTool.e(TAG, throwable.getMessage());
                            }
                        }));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the device id and stored purchase token to the server and overwrites the local member
     * info when the reply succeeds. With no stored member info it sends nothing; a failed reply or
     * error leaves the local data unchanged.
     */
    private void refreshMemInfo() {
        MemberInfo memberInfo = PreferenceUtil.getMemberInfo();
        if (memberInfo != null) {
            String androidid = PreferenceUtil.getAndroidID();
            String purchaseToken = memberInfo.getPurchaseToken();
            LogTool.d(TAG, "androidID " + androidid);
            LogTool.d(TAG, "memberInfo " + memberInfo.toString());
            LogTool.d(TAG, "purchaseToken " + (TextUtils.isEmpty(purchaseToken) ? "empty" : "present"));
            disposables.add(((OrderService) RetrofitHelper.createService(OrderService.class))
                    .refreshMemInfo(
                            androidid,
                            purchaseToken
                    ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ServerHttpResult<MemberInfo>>() {
                        @Override
                        public void accept(ServerHttpResult<MemberInfo> listServerHttpResult) throws Exception {
                            if (listServerHttpResult.successful()) {
                                PreferenceUtil.updateMemberInfo(listServerHttpResult.getData());
                            }
                        }
                    }, e -> {
                        logRefreshError(e);
                    }));
        }


    }

    private static void logRefreshError(Throwable e) throws Exception {
        LogTool.d(e.getMessage());
    }

    @Override
    protected void onDestroy() {
        // Clearing the container disposes every pending request and the DAO subscription, so their
        // callbacks no longer run against this destroyed activity.
        super.onDestroy();
        if (disposables != null) {
            disposables.clear();
        }
        // Visible sheets are dismissed so their fragments do not outlive the activity.
        if (mainMenuDialog != null) {
            if (mainMenuDialog.isVisible()) {
                mainMenuDialog.dismiss();
            }
        }
        if (recentMenuDialog != null) {
            if (recentMenuDialog.isVisible()) {
                recentMenuDialog.dismiss();
            }
        }
    }

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    public ActivityMainBinding getBinding() {
        return super.getBinding();
    }

    @Override
    public void onItemSelected(String tag, Item item) {
        // isFastClick is a time-based check with no view, because a sheet item is not a View here.
        if (AntiShakeUtils.isFastClick()) {
            return;
        }
        if (tag.equalsIgnoreCase("ScrollLayout")) {
            if (mainMenuDialog != null) {
                if (mainMenuDialog.isVisible()) {
                    mainMenuDialog.dismiss();
                }
            }
            Intent intent = new Intent(this, ContainerActivity.class);
            int i = item.getId();
            if (i == R.id.action_convert) {
                intent.putExtra("fragment", TransformPDFFragment.class.getCanonicalName());
            } else if (i == R.id.action_merge) {
                intent.putExtra("fragment", CombinePDFFragment.class.getCanonicalName());
            } else if (i == R.id.action_split) {
                intent.putExtra("fragment", SplitPDFFragment.class.getCanonicalName());
            }
            startActivity(intent);
            overridePendingTransition(R.anim.activity_anim_open_enter, R.anim.activity_anim_open_exit);
        } else {
            if (recentMenuDialog != null) {
                if (recentMenuDialog.isVisible()) {
                    recentMenuDialog.dismiss();
                }
            }
            // Uses the position saved when the row's menu opened, minus one, the same offset as
            // the click handlers.
            RecentFile recentFileEntity = recentFiles.get(selectedPosition - 1);
            int i = item.getId();
            if (i == R.id.action_remove) {
                removeFile(recentFileEntity);
            } else if (i == R.id.action_rename) {
                renameFile(recentFileEntity);
            } else if (i == R.id.action_share) {
                // The authority is the package name plus ".fileProvider"; FileProvider accepts it
                // only if it matches the provider declared in the manifest, otherwise
                // getUriForFile throws.
                Uri pdfUri = FileProvider.getUriForFile(this, AppTool.getAppPackageName(APPApplication.getInstance()) + ".fileProvider", new File(recentFileEntity.getFilePath()));
                shareFile(pdfUri, recentFileEntity.getFileName());
            } else if (i == R.id.action_delete) {
                deleteFile(recentFileEntity);
            }
        }
    }

    /**
     * Shares through a content Uri with the PDF MIME type, and wraps the intent in a chooser
     * titled with the share string.
     */
    private void shareFile(Uri pdfUri, String fileName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_SUBJECT, fileName);
        intent.putExtra(Intent.EXTRA_TEXT, ""); //text content to share
        intent.putExtra(Intent.EXTRA_STREAM, pdfUri);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
    }

    /**
     * Asks for a new base name, pre-filled with the current name without extension, then renames
     * the file on disk. The DAO row is updated only if the rename succeeded. An empty entry shows
     * a toast and changes nothing.
     */
    private void renameFile(RecentFile file) {
        String filePath = file.getFilePath();
        String fileNameOut = FileTool.getFileNameNoExtension(filePath);
        // Switches DialogX to dialog-fragment mode, a setting shared by every DialogX dialog in
        // the app, for this input dialog; the dismiss callback below sets it back to VIEW.
        DialogX.implIMPLMode = DialogX.IMPL_MODE.DIALOG_FRAGMENT;
        InputDialog inputDialog = InputDialog.show(getString(R.string.rename), getString(R.string.please_input_new), getString(R.string.ok), getString(R.string.cancel)).setInputText(fileNameOut);
        inputDialog.setOkButtonClickListener(new OnInputDialogButtonClickListener<InputDialog>() {

            @Override
            public boolean onClick(InputDialog baseDialog, View v, String inputStr) {
                if (AntiShakeUtils.isInvalidClick(v)) return false;
                if (!TextUtils.isEmpty(inputStr)) {
                    // The new path is the old directory, the typed name and the pdf_end string, so
                    // the user never types the extension.
                    String newPath = FileTool.getDirName(filePath) + inputStr + getString(R.string.pdf_end);
                    boolean renamed = FileTool.renameFile(filePath, newPath);
                    if (renamed) {
                        file.setFilePath(newPath);
                        file.setFileName(inputStr + getString(R.string.pdf_end));
                        recentFileDao.update(file);
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.scan_input_name_toast));
                }
                return false;
            }
        }).setDialogLifecycleCallback(new DialogLifecycleCallback<MessageDialog>() {
            @Override
            public void onDismiss(MessageDialog dialog) {
                super.onDismiss(dialog);
                DialogX.implIMPLMode = DialogX.IMPL_MODE.VIEW;
            }
        });
    }

    /**
     * Removes only the recent-file row after confirmation; the file on disk is left in place.
     */
    private void removeFile(RecentFile file) {
        String filePath = file.getFilePath();
        String fileName = file.getFileName();
        String title = getString(R.string.remove_from_recent);
        String message = fileName + getString(R.string.remove_recent_file);
        MessageDialog.build()
                .setTitle(title)
                .setMessage(message)
                .setOkButton(getString(R.string.ok), new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        if (AntiShakeUtils.isInvalidClick(v)) return false;
                        recentFileDao.delete(file);
                        return false;
                    }
                }).setCancelButton(getString(R.string.cancel), new OnDialogButtonClickListener<MessageDialog>() {

                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {

                        return false;
                    }
                })
                .show();
    }

    /**
     * Deletes the file on disk after confirmation, and drops the recent row only if that deletion
     * succeeded, so a failed delete keeps the row.
     */
    private void deleteFile(RecentFile file) {
        String filePath = file.getFilePath();
        String title = getString(R.string.delete_item);
        String message = getString(R.string.sure_to_delete);
        MessageDialog.build()
                .setTitle(title)
                .setMessage(message)
                .setOkButton(getString(R.string.ok), new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        if (AntiShakeUtils.isInvalidClick(v)) return false;
                        if (FileTool.deleteFile(filePath)) {
                            recentFileDao.delete(file);
                        }
                        return false;
                    }
                }).setCancelButton(getString(R.string.cancel), new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        return false;
                    }
                }).show();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * Only opens the drawer, never closes it; closing is handled by onBackPressed and the drawer
     * itself.
     */
    public void togglePanel(View view) {
        binding.mainSlidingMenu.openDrawer(Gravity.START);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int i = tab.getPosition();
        View customView = tab.getCustomView();
        if (customView != null) {
            ImageView tabImage = customView.findViewById(R.id.main_item_iv_content);
            tabImage.setImageResource(tabIconsWhite[i]);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        int i = tab.getPosition();
        View customView = tab.getCustomView();
        if (customView != null) {
            ImageView tabImage = customView.findViewById(R.id.main_item_iv_content);
            tabImage.setImageResource(tabIconsBlack[i]);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @SuppressLint("ResourceType")
    public void showGuideView() {
        if (!PreferenceUtil.isFirstStartMain()) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(binding.mainIncludeContent.mainTvRecent)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                PreferenceUtil.putFirstStartMain();

                showGuideViewFile();
            }
        });
        builder.addComponent(new MainRecentComponent());
        Guide guide = builder.createGuide();
        // Checks where the target is in the window before drawing the highlight, which matters
        // here because the status bar is transparent.
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

    @SuppressLint("ResourceType")
    public void showGuideViewFile() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(binding.mainIncludeContent.mainLlFile)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });
        builder.addComponent(new MainFileComponent());
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

}
