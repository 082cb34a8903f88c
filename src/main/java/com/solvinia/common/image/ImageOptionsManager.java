/*
 * Keeps one process-wide set of Universal Image Loader display options together with the
 * configured ImageLoader. The first call to getInstance builds most option sets and initializes
 * the loader; the rounded download, download and plain sets are built on the first call to their
 * own getters and then reused. Most option sets pair a placeholder drawable, shown while loading,
 * for an empty URI and on failure, with memory and disk caching and EXIF-aware orientation; some
 * add rounded corners. Callers fetch an option set and pass it to the loader when displaying an
 * image.
 */
package com.solvinia.common.image;

import com.dornelio.R;
import com.solvinia.android.SolviniaApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 维护图片下载的options<br>
 * 以及ImageLoader
 *
 */
public class ImageOptionsManager {
	/**
	 * Created once under the synchronized getInstance and kept in this static field from then on.
	 */
	private static ImageOptionsManager instance;
	private DisplayImageOptions smallRoundedOptions;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions bigDefaultOptions;
	private DisplayImageOptions rectangleOptions;
	private DisplayImageOptions rectangleBigOptions;
	private DisplayImageOptions serviceOptions;
	private DisplayImageOptions packetOptions;
	private DisplayImageOptions circleLinkOptions;
	private DisplayImageOptions launcherOptions;
	private DisplayImageOptions roundedDownloadOptions;
	private ImageLoader imageLoader;

	private DisplayImageOptions downloadOptions;
	private DisplayImageOptions plainOptions;

	private ImageLoader thumbnailImageLoader;

	/**
	 * Synchronized so two threads making the first call at the same moment cannot both run the
	 * setup below; later calls just return the stored instance.
	 */
	public static synchronized ImageOptionsManager getInstance() {
		if (instance == null) {
			instance = new ImageOptionsManager();
			instance = new ImageOptionsManager();

			// RoundedBitmapDisplayer(20) rounds corners with a 20 pixel radius; the small default
			// drawable covers loading, empty URI and failure.
			instance.smallRoundedOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.iv_load_default_small)
					.showImageForEmptyUri(R.drawable.iv_load_default_small)
					.showImageOnFail(R.drawable.iv_load_default_small)
					.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(20)).build();

			// Same pattern with the avatar drawable and a larger 90 pixel corner radius.
			instance.avatarOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_avatar).showImageForEmptyUri(R.drawable.ic_avatar)
					.showImageOnFail(R.drawable.ic_avatar).cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true).displayer(new RoundedBitmapDisplayer(90)).build();

			// No displayer is set here, so images keep square corners; this is also the object the
			// alias getters below hand out.
			instance.rectangleOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.iv_load_default_rectange)
					.showImageForEmptyUri(R.drawable.iv_load_default_rectange)
					.showImageOnFail(R.drawable.iv_load_default_rectange).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).build();

			instance.rectangleBigOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.iv_load_default_rectange_big)
					.showImageForEmptyUri(R.drawable.iv_load_default_rectange_big)
					.showImageOnFail(R.drawable.iv_load_default_rectange_big).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).build();

			instance.bigDefaultOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.iv_load_default_big)
					.showImageForEmptyUri(R.drawable.iv_load_default_big)
					.showImageOnFail(R.drawable.iv_load_default_big).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).build();

			instance.serviceOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.park_default_service)
					.showImageForEmptyUri(R.drawable.park_default_service)
					.showImageOnFail(R.drawable.park_default_service).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).build();

			// ImageLoader is a library-wide singleton; it becomes usable only once init runs at
			// the end of this block.
			instance.imageLoader = ImageLoader.getInstance();

			// 定义在Java代码里
			ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
					SolviniaApplication.getInstance().getApplicationContext())
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.memoryCacheExtraOptions(1080, 11520).diskCacheExtraOptions(
							1080, 11520, null).denyCacheImageMultipleSizesInMemory()
					// 将保存的时候的URI名称用MD5 加密
					.diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
					.build(); // 也可以手动设置其他的option

			// 为ImageLoader 实例化配置
			instance.thumbnailImageLoader = ImageLoader.getInstance();
			// 实例化配置
			ImageLoaderConfiguration thumbnailImageLoaderConfig = new ImageLoaderConfiguration.Builder(
					SolviniaApplication.getInstance().getApplicationContext())
					.memoryCacheExtraOptions(114, 114).diskCacheExtraOptions(114, 114, null).threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();

			instance.packetOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.packet_bg)
					.showImageForEmptyUri(R.drawable.packet_bg)
					.showImageOnFail(R.drawable.packet_bg).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).build();

			instance.circleLinkOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_circle_link)
					.showImageForEmptyUri(R.drawable.ic_circle_link)
					.showImageOnFail(R.drawable.ic_circle_link).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).build();

			// Falls back to the launcher icon; getIconOptions returns this same object.
			instance.launcherOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).build();

			// init comes last, after every option set is built. The configuration above runs load
			// threads at NORM_PRIORITY - 2 (5 - 2 = 3), caps decoded images at 1080 wide by 11520
			// high in memory and on disk, keeps one size per URI in memory, names disk files by
			// the MD5 of the URI, and serves the most recently queued request first (LIFO).
			instance.imageLoader.init(imageLoaderConfiguration);
			instance.thumbnailImageLoader.init(thumbnailImageLoaderConfig);
		}

		return instance;
	}

	/**
	 * 获得 roundd download 的options实例
	 */
	public DisplayImageOptions getRoundedDownloadOptions() {
		// Built on first call, then reused; unlike getDownloadOptions it rounds corners by 20
		// pixels and caches in memory only, never on disk.
		if (null == roundedDownloadOptions) {
			this.roundedDownloadOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_image_download)
					.showImageForEmptyUri(R.drawable.ic_image_download)
					.showImageOnFail(R.drawable.ic_image_download).cacheInMemory(true)
					.cacheOnDisc(false).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20))
					.build();
		}
		return roundedDownloadOptions;
	}

	/**
	 * 原始选项
	 */
	public DisplayImageOptions getPlainOptions() {
		// No placeholder drawables are set for loading, empty URI or failure; only caching and
		// EXIF handling are configured.
		if (this.plainOptions == null) {
			this.plainOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).build();
		}
		return this.plainOptions;
	}

	/**
	 * 获得download options的实例
	 */
	public DisplayImageOptions getDownloadOptions() {
		// Same download placeholder as the rounded variant, but with square corners and also
		// cached on disk; built once on first call.
		if (null == downloadOptions) {
			this.downloadOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_image_download)
					.showImageForEmptyUri(R.drawable.ic_image_download)
					.showImageOnFail(R.drawable.ic_image_download).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).build();
		}
		return downloadOptions;
	}

	public DisplayImageOptions getSmallRoundedOptions() {
		return this.smallRoundedOptions;
	}

	/**
	 * The returned loader is already initialized, since getInstance runs init before handing out
	 * the manager.
	 */
	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public DisplayImageOptions getAvatarOptions() {
		return avatarOptions;
	}

	public DisplayImageOptions getRectangleOptions() {
		return rectangleOptions;
	}

	public DisplayImageOptions getBigDefaultOptions() {
		return bigDefaultOptions;
	}

	public DisplayImageOptions getRectangleBigOptions() {
		return rectangleBigOptions;
	}

	public DisplayImageOptions getServiceOptions() {
		return serviceOptions;
	}

	public DisplayImageOptions getPacketOptions() {
		return packetOptions;
	}

	public DisplayImageOptions getCircleLinkOptions() {
		return circleLinkOptions;
	}

	public DisplayImageOptions getLauncherOptions() {
		return launcherOptions;
	}

	/** Pictures of goods, orders and posts: the rectangle placeholder while loading or failed. */
	public DisplayImageOptions getDefaultImageOptions() {
		return rectangleOptions;
	}

	/**
	 * This and the next three getters return the very same rectangleOptions object, so all these
	 * image kinds share one placeholder and cache policy.
	 */
	public DisplayImageOptions getDisplayOptions() {
		return rectangleOptions;
	}

	public DisplayImageOptions getDefaultOptions() {
		return rectangleOptions;
	}

	public DisplayImageOptions getCartImageOptions() {
		return rectangleOptions;
	}

	public DisplayImageOptions getOrderImageOptions() {
		return rectangleOptions;
	}

	/** Large pictures (covers, posters, event pictures): the big rectangle placeholder. */
	public DisplayImageOptions getCoverImageOptions() {
		return rectangleBigOptions;
	}

	/**
	 * Shares rectangleBigOptions with getCoverImageOptions and getPictureOptions.
	 */
	public DisplayImageOptions getPosterImageOptions() {
		return rectangleBigOptions;
	}

	public DisplayImageOptions getPictureOptions() {
		return rectangleBigOptions;
	}

	/** App icons: the launcher icon while loading or failed. */
	public DisplayImageOptions getIconOptions() {
		return launcherOptions;
	}
}
