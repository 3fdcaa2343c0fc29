/*
 * Builds the profile tab: it shows the signed-in agent's name, phone and circular avatar from
 * AppConfig, links to other screens, and manages a custom background image. The background path is
 * kept in the userInfo preferences under userBg and travels on the userBg LiveEventBus channel,
 * which initBg observes. A new background goes from openPhoto to the permission aspect, then to
 * Matisse with request code 11, then to onActivityResult, which hands the image to UCrop.
 */
package nortalix.puxiansheng.com.mine.home.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import nortalix.puxiansheng.com.R;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.BaseFragment;
import nortalix.puxiansheng.com.base.annotation.CheckAuth;
import nortalix.puxiansheng.com.base.annotation.CheckAuthAspectJ;
import nortalix.puxiansheng.com.entity.Agent;
import nortalix.puxiansheng.com.mine.info.view.PersonalInfoActivity;
import nortalix.puxiansheng.com.mine.qr.view.QRCodeActivity;
import nortalix.puxiansheng.com.mine.setting.view.SettingActivity;
import nortalix.puxiansheng.com.mine.version.view.VersionActivity;
import nortalix.puxiansheng.com.widget.Logger;
import nortalix.puxiansheng.com.widget.glide.Glide4Engine;
import nortalix.puxiansheng.com.widget.glide.GlideApp;

public class MineHomePageFragment extends BaseFragment {
	// join point of openPhoto, handed to the permission aspect
	private static JoinPoint.StaticPart ajc$tjp_0;
	private ImageView bgImageView, agentIcon;

	static {
		ajc$preClinit();
	}

	/**
	 * Runs once from the static initializer, so ajc$tjp_0 exists before any openPhoto call builds
	 * a join point from it.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("MineHomePageFragment.java", MineHomePageFragment.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "openPhoto", "nortalix.puxiansheng.com.mine.home.view.MineHomePageFragment", "",
						"", "", "void"), 170);
	}

	public static MineHomePageFragment newInstance() {
		return new MineHomePageFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mine_home, container, false);
	}

	/**
	 * Thumbnail size for the Matisse grid, a quarter of the screen width: a 1080-pixel width gives
	 * 270. It stays 0 until onViewCreated sets it.
	 */
	private int matisseGridExpectedSize;

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		matisseGridExpectedSize = context.getResources().getDisplayMetrics().widthPixels / 4;

		view.findViewById(R.id.info).setOnClickListener(v -> startActivity(new Intent(context, PersonalInfoActivity.class)));

		view.findViewById(R.id.setting).setOnClickListener(v -> startActivity(new Intent(context, SettingActivity.class)));

		view.findViewById(R.id.version).setOnClickListener(v -> startActivity(new Intent(context, VersionActivity.class)));

		TextView agentName = view.findViewById(R.id.agentName), phone = view.findViewById(R.id.phone);

		bgImageView = view.findViewById(R.id.imageView2);
		agentIcon = view.findViewById(R.id.agentIcon);

		// 设置头像
		setHeaderImg();

		// 用户头像更新后通知
		LiveEventBus.get().with("agentIcon", String.class).observe(this, new Observer<String>() {
			@Override
			public void onChanged(String value) {
				setHeaderImg();
			}
		});

		// 查看头像大图
		agentIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no signed-in agent there is no icon to show, so the tap does nothing.
				if (AppConfig.getAgent() == null) {
					return;
				}
				new XPopup.Builder(getContext())
						.asImageViewer(
								agentIcon,
								AppConfig.getAgent().getIcon(),
								false,
								getResources().getColor(R.color.transparency),
								getResources().getColor(R.color.transparency),
								-1,
								false,
								new ImageLoader())
						.show();
			}
		});

		TextView invite = view.findViewById(R.id.invite);

		// Any exception from the permission lookup, such as a null list, is swallowed and leaves
		// the invite entry visible; a missing entry hides it.
		try {
			int index = AppConfig.getPermissions().indexOf("api/pxs/appbss/show_my_invite");
			if (index == -1) {
				invite.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}

		Agent agent = AppConfig.getAgent();
		if (agent != null) {
			agentName.setText(agent.getName());
			phone.setText(agent.getPhone());
			// Either this check or the permission check can hide the entry; the click listener is
			// attached only when the agent has a QR code.
			if (!agent.isHasQRCode()) {
				invite.setVisibility(View.GONE);
			} else {
				invite.setOnClickListener(v -> startActivity(new Intent(context, QRCodeActivity.class)));
			}
		}

		view.findViewById(R.id.imageView2).setOnLongClickListener(v -> {
			new XPopup.Builder(context)
					.asCenterList("更换背景图", new String[]{"选择图片", "恢复默认", "取消"},
							new int[]{},
							(position, text) -> {
								// Position 0 opens the picker. Position 1 clears the stored path
								// and posts an empty string, so the observer in initBg reloads and
								// falls back to the default. The third choice only closes the
								// list.
								if (position == 0) {
									openPhoto();
								}
								if (position == 1) {
									SPUtils.getInstance("userInfo").put("userBg", "");
									LiveEventBus.get().with("userBg", String.class).post("");
								}
							})

					.show();
			// Returning false leaves the long press unconsumed, so other handlers on the view
			// still receive it.
			return false;
		});

		initBg(bgImageView);
	}

	/**
	 * Callers get no result; the picker opens later, only if the aspect proceeds, and its outcome
	 * arrives in onActivityResult.
	 */
	@CheckAuth(checkAuth = "android.permission-group.CAMERA", setRemake = "相机权限")
	private void openPhoto() {
		// the camera permission aspect decides whether the picker is opened
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
			CheckAuthAspectJ aspect = CheckAuthAspectJ.aspectOf();
			Object[] state = {this, joinPoint};
			// The closure carries this fragment and the join point in its state array, in the
			// order that MineHomePageFragment$AjcClosure1.run casts them back.
			aspect.checkAuth(new MineHomePageFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow$(throwable);
		}
	}

	/**
	 * Opens the Matisse picker for one image, with camera capture saved through the app's file
	 * provider; the result comes back to this fragment under request code 11.
	 */
	static final void openPhoto_aroundBody0(MineHomePageFragment fragment, JoinPoint joinPoint) {
		Matisse.from(fragment)
				.choose(MimeType.ofImage())
				/*显示选择的数量*/
				.countable(true)
				.capture(true)
				.captureStrategy(
						new CaptureStrategy(true, "nortalix.puxiansheng.com.fileprovider"))
				/*设置可选择的最大数*/
				.maxSelectable(1)
				/*设置显示列数*/
				.gridExpectedSize(fragment.matisseGridExpectedSize)
				/*设置横竖屏*/
				.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
				.thumbnailScale(0.85f)
				/*Glide加载图片*/
				.imageEngine(new Glide4Engine())
				.forResult(11);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent stops here, and any request code other than 11 from openPhoto is ignored.
		if (data != null) {
			if (requestCode == 11) {
				List<Uri> selectedUris = Matisse.obtainResult(data);

				if (selectedUris.size() > 0) {

					Uri destinationUri = null;
					File file;

					// From Android 11 the crop output goes to the app-specific external files
					// directory; older versions write to a Bg folder at the external storage root
					// and create it if needed. Both use agentBg.jpg, so each crop overwrites the
					// last one.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
						file = new File(getActivity().getExternalFilesDir(null), "agentBg" + ".jpg");
						Log.e("Android30设置背景", file.getAbsolutePath());
						destinationUri = Uri.fromFile(file);
					} else {
						File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Bg");
						if (!directory.exists()) {
							//noinspection ResultOfMethodCallIgnored
							directory.mkdirs();
						}
						file = new File(directory, "agentBg" + ".jpg");
						Log.e("Android29设置背景", file.getAbsolutePath());
						destinationUri = Uri.fromFile(file);
					}

					// UCrop is started from the activity, not from this fragment, so its result
					// goes to the activity's onActivityResult and not to this method.
					UCrop.of(selectedUris.get(0), destinationUri)
							.withAspectRatio(1f, 1f)
							.start(getActivity());
				}
			}
		}
	}

	/**
	 * Loads the saved path once, uncached so that a rewritten agentBg.jpg is read again. It then
	 * observes userBg stickily on the view lifecycle, so the latest post is applied to each new
	 * view. A path that fails to load shows the default bg image.
	 */
	public void initBg(ImageView view) {
		String bgPath = SPUtils.getInstance("userInfo").getString("userBg");
		Logger.print("路径2：" + bgPath);

		GlideApp.with(activity)
				.load(bgPath)
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.placeholder(R.mipmap.bg)
				.error(R.mipmap.bg)
				.into(view);

		LiveEventBus.get().with("userBg", String.class).observeSticky(getViewLifecycleOwner(),
				value -> GlideApp.with(activity)
						.load(value)
						.skipMemoryCache(true)
						.diskCacheStrategy(DiskCacheStrategy.NONE)
						.placeholder(R.mipmap.bg)
						.error(R.mipmap.bg)
						.into(view));
	}

	/**
	 * Returns early with no signed-in agent and leaves whatever agentIcon already shows; otherwise
	 * it reloads the icon uncached with a circular crop.
	 */
	public void setHeaderImg() {
		if (AppConfig.getAgent() == null) return;

		String icon = AppConfig.getAgent().getIcon();
		GlideApp.with(this)
				.load(icon)
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.placeholder(R.mipmap.avatar)
				.error(R.mipmap.avatar)
				.apply(RequestOptions.bitmapTransform(new CircleCrop()))
				.into(agentIcon);
	}

	/**
	 * Throws the given throwable through an unchecked type parameter, so checked exceptions escape
	 * without wrapping; the return type only lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
