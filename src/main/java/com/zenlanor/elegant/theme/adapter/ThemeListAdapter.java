/*
 * Adapter that lays themes out three to a row: getCount reports rows, and getView turns a row
 * number into three item indexes that bindItem fills, hiding cells past the end. On the first
 * appendData call, installed and applied themes are moved to the end and the rest are rotated by
 * whole rows, using an offset and list snapshot kept in SharedPreferences under keys suffixed with
 * requestType. Taps on a preview open the preview detail screen; taps on the download area start a
 * download, reuse a local file or apply the theme. ThemeDownloadCallback reports back through the
 * activity and errorParams fields.
 */
package com.zenlanor.elegant.theme.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;
import com.phone.ulauncher.pro.no.ad.R;
import com.zenlanor.elegant.AppLauncherHelper;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.tracking.AnalyticsEvents;
import com.zenlanor.elegant.tracking.AnalyticsSession;
import com.zenlanor.elegant.theme.ThemeActivity;
import com.zenlanor.elegant.theme.ThemeDetailsActivity;
import com.zenlanor.elegant.theme.ThemePreviewDetailActivity;
import com.zenlanor.elegant.theme.search.ThemeSearchActivity;
import com.zenlanor.elegant.util.PreferenceUtils;
import com.zenlanor.elegant.util.ScreenUtils;
import com.zenlanor.elegant.wallpaper.WallPaperBrowseActivity;
import com.zenlanor.elegant.widget.ThemeStatus;
import com.download.core.util.DownloadKeyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ThemeListAdapter extends BaseThemeAdapter<ThemeInfoModel> implements View.OnClickListener {

	/**
	 * 列表类型
	 */
	private int requestType;

	/**
	 * 用户是否已安装应用商店
	 */
	private boolean marketInstalled = false;

	private RelativeLayout.LayoutParams leftParams;
	private RelativeLayout.LayoutParams rightParams;
	private RelativeLayout.LayoutParams centerParams;

	/**
	 * Gap in pixels above and below every row.
	 */
	private int itemPadding = 0;

	/**
	 * Extra top gap used only by row 0; it is nonzero only when the host is a ThemeActivity.
	 */
	private int topPadding;

	/**
	 * Package-private so ThemeDownloadCallback.onError can fill it.
	 */
	HashMap<String, String> errorParams = new HashMap<String, String>();

	/**
	 * Package-private so ThemeDownloadCallback can reach the host screen.
	 */
	Activity activity;

	public ThemeListAdapter(Activity activity, int requestType) {
		this.activity = activity;
		this.requestType = requestType;

		int screenWidth = ScreenUtils.getScreenWidth(this.activity);
		int itemWidth = screenWidth / 3;
		// Keeps a 206:300 width-to-height ratio. Example: a 1080 px screen gives itemWidth 360,
		// and 300 * 360 / 206.0 + 1 = 525.27, truncated to 525.
		int itemHeight = (int) (300 * itemWidth / 206.0f + 1);

		// All three params have the same size, and leftParams' width and height also set the
		// preview load size in bindItem.
		leftParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		rightParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		centerParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);

		marketInstalled = AppLauncherHelper.isPackageInstalled(this.activity, "com.android.vending");

		// 行间距
		itemPadding = activity.getResources().getDimensionPixelSize(R.dimen.size_2dp);
		if (activity instanceof ThemeActivity) {
			topPadding = activity.getResources().getDimensionPixelSize(R.dimen.size_48dp);
		} else {
			topPadding = 0;
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		if (items == null || items.isEmpty()) {
			count = 0;
		} else {
			int size = items.size();
			// A partial last row counts as a row. Example: 29 items give 10 rows, 31 items 11.
			count = (size % 3 > 0) ? (size / 3 + 1) : size / 3;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a theme, because one list position covers three
		// themes.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeRowHolder viewHolder;
		// Views are found and sized only when a row view is first inflated; recycled rows reuse
		// the holder stored in the tag.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.adapter_top_list_three, null);
			viewHolder = new ThemeRowHolder();

			viewHolder.row = (LinearLayout) convertView.findViewById(R.id.theme_row);

			// left item
			viewHolder.leftItem = convertView.findViewById(R.id.theme_list_column_left);
			viewHolder.leftPreview = (RecyclingImageView) viewHolder.leftItem.findViewById(R.id.theme_preview);
			viewHolder.leftName = (TextView) viewHolder.leftItem.findViewById(R.id.theme_name);
			viewHolder.leftDownload = (RelativeLayout) viewHolder.leftItem.findViewById(R.id.download_layout);
			viewHolder.leftDownload.setVisibility(View.VISIBLE);
			viewHolder.leftFrame = viewHolder.leftItem.findViewById(R.id.theme_frame);

			// center item
			viewHolder.centerItem = convertView.findViewById(R.id.theme_list_column_center);
			viewHolder.centerPreview = (RecyclingImageView) viewHolder.centerItem.findViewById(R.id.theme_preview);
			viewHolder.centerName = (TextView) viewHolder.centerItem.findViewById(R.id.theme_name);
			viewHolder.centerDownload = (RelativeLayout) viewHolder.centerItem.findViewById(R.id.download_layout);
			viewHolder.centerDownload.setVisibility(View.VISIBLE);
			viewHolder.centerFrame = viewHolder.centerItem.findViewById(R.id.theme_frame);

			// right item
			viewHolder.rightItem = convertView.findViewById(R.id.theme_list_column_right);
			viewHolder.rightPreview = (RecyclingImageView) viewHolder.rightItem.findViewById(R.id.theme_preview);
			viewHolder.rightName = (TextView) viewHolder.rightItem.findViewById(R.id.theme_name);
			viewHolder.rightDownload = (RelativeLayout) viewHolder.rightItem.findViewById(R.id.download_layout);
			viewHolder.rightDownload.setVisibility(View.VISIBLE);
			viewHolder.rightFrame = viewHolder.rightItem.findViewById(R.id.theme_frame);

			// The preview and the frame in a column share one LayoutParams object, so both get the
			// same cell size.
			viewHolder.leftPreview.setLayoutParams(leftParams);
			viewHolder.centerPreview.setLayoutParams(centerParams);
			viewHolder.rightPreview.setLayoutParams(rightParams);

			viewHolder.leftFrame.setLayoutParams(leftParams);
			viewHolder.centerFrame.setLayoutParams(centerParams);
			viewHolder.rightFrame.setLayoutParams(rightParams);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ThemeRowHolder) convertView.getTag();
		}

		// Padding is set on every bind because a recycled view may have served row 0 before.
		if (position == 0) {
			viewHolder.row.setPadding(0, topPadding, 0, itemPadding);
		} else {
			viewHolder.row.setPadding(0, itemPadding, 0, itemPadding);
		}

		// First item index of this row. Example: with 29 items, row 9 binds 27 and 28, and index
		// 29 hides the right cell.
		int pos = position * 3;

		// The left cell is always bound, because getCount rounds up and so every row has at least
		// one item.
		bindItem(viewHolder.leftDownload, viewHolder.leftName, viewHolder.leftPreview, viewHolder.leftFrame, pos);
		pos++;

		// INVISIBLE rather than GONE keeps the empty cells' space, so the left item stays in its
		// column.
		if (pos >= items.size()) {
			// 没有中间和右部
			viewHolder.centerItem.setVisibility(View.INVISIBLE);
			viewHolder.rightItem.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.centerItem.setVisibility(View.VISIBLE);
			bindItem(viewHolder.centerDownload, viewHolder.centerName, viewHolder.centerPreview, viewHolder.centerFrame, pos);
			pos++;

			if (pos >= items.size()) {
				// 没有右边
				viewHolder.rightItem.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.rightItem.setVisibility(View.VISIBLE);
				bindItem(viewHolder.rightDownload, viewHolder.rightName, viewHolder.rightPreview, viewHolder.rightFrame, pos);
			}
		}

		return convertView;
	}

	@Override
	public void appendData(List<ThemeInfoModel> list) {
		if (list != null && !list.isEmpty()) {
			// Reordering happens only when the list is empty; later pages are appended as they
			// come, skipping items that contains() finds already present.
			if (items.isEmpty()) {
				items.addAll(list);
				
				// This is the adapter's own list, not a copy, so every remove and rotation below
				// reorders what is shown.
				ArrayList<ThemeInfoModel> allThemesList = items;
				
				if (!allThemesList.isEmpty()) {
					// The snapshot includes installed and applied themes, because it is taken
					// before they are pulled out. It is compared with the string saved for this
					// requestType.
					String currentList = allThemesList.toString();

					// 先摘出已下载和已应用的项目（状态2或5），放在结尾
					ArrayList<ThemeInfoModel> pinItemList = new ArrayList<ThemeInfoModel>();
					// i-- after each remove keeps the loop on the element that moved into slot i.
					for (int i = 0; i < allThemesList.size(); i++) {
						if (ThemeStatus.INSTALLED == allThemesList.get(i).status
								|| ThemeStatus.APPLIED == allThemesList.get(i).status) {
							pinItemList.add(allThemesList.get(i));
							allThemesList.remove(i);
							i--;
						}
					}

					// 当前被移动到第几页
					int currentMoveIndex = 0;

					// 根据现在榜单顺序和当前页序号确定显示顺序
					currentMoveIndex = activity.getSharedPreferences("latest_theme_list", Context.MODE_PRIVATE).getInt("theme_current_move_index" + requestType, 0);

					String oldList = activity.getSharedPreferences("latest_theme_list", Context.MODE_PRIVATE).getString("theme_list" + requestType, "");

					// 列表内容未变且超过24小时，当前那一页需要前移一页，如页数超过列表页数最大页，则回到第一页
					if (currentList.equals(oldList) && (System.currentTimeMillis() - activity.getSharedPreferences("latest_theme_list", Context.MODE_PRIVATE).getLong("theme_list_get_time" + requestType, 0) > (24 * 60 * 60 * 1000))) {
						// The index wraps once it equals the number of unpinned items / 3.
						// Example: with 10 unpinned items it goes 0, 1, 2, 3, then back to 0.
						if (currentMoveIndex == allThemesList.size() / 3) {
							currentMoveIndex = 0;
						} else {
							currentMoveIndex++;
						}

						// index * 3 single moves shift the list by whole rows. Example: index 2
						// moves 6 items, so the seventh becomes first.
						for (int j = 0; j < currentMoveIndex * 3; j++) {
							rotateFirstToEnd(allThemesList);
						}

						// 保存MoveIndex值
						PreferenceUtils.saveMoveIndex(activity, currentMoveIndex, requestType);
					} else if (currentList.equals(oldList)) {
						for (int j = 0; j < currentMoveIndex * 3; j++) {
							rotateFirstToEnd(allThemesList);
						}
					} else {
						// commit() writes synchronously, before notifyDataSetChanged runs.
						SharedPreferences.Editor editor = activity.getSharedPreferences("latest_theme_list", Context.MODE_PRIVATE).edit();
						editor.putString("theme_list" + requestType, currentList);
						editor.putLong("theme_list_get_time" + requestType, System.currentTimeMillis());
						editor.commit();

						PreferenceUtils.saveMoveIndex(activity, 0, requestType);
					}

					// 已下载和已应用的项目放在结尾
					allThemesList.addAll(pinItemList);
				}
				
				notifyDataSetChanged();
			} else {
				for (ThemeInfoModel info : list) {
					if (!items.contains(info)) {
						items.add(info);
					}
				}
				notifyDataSetChanged();
			}

		}
	}

	/**
	 * An emptied list makes the next appendData take the first-load path again, including the
	 * reordering.
	 */
	public void clearThemes() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public void updateStatus(List<ThemeInfoModel> otherApplied) {
		// A null list changes nothing. An empty list resets every item to status 0 and type "AMR".
		// A match by indexOf, which uses equals, copies status, filePath and themeType.
		if (otherApplied != null && !items.isEmpty()) {
			boolean empty = otherApplied.isEmpty();
			for (ThemeInfoModel info : items) {
				int index = -1;
				if (!empty) {
					index = otherApplied.indexOf(info);
				}
				if (index != -1) {
					ThemeInfoModel other = otherApplied.get(index);
					info.status = other.status;
					info.filePath = other.filePath;
					info.themeType = other.themeType;
				} else {
					// In the reset case filePath keeps its old value; only status and themeType
					// change.
					info.status = 0;
					info.themeType = "AMR";
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Moves the first element to the end. Example: [a, b, c] becomes [b, c, a]; an empty list is
	 * left as is.
	 */
	private static void rotateFirstToEnd(ArrayList<ThemeInfoModel> rotatingList) {
		if (!rotatingList.isEmpty()) {
			rotatingList.add(rotatingList.get(0));
			rotatingList.remove(0);
		}
	}

	private void bindItem(final RelativeLayout v, final TextView name, RecyclingImageView preview, View frame, int pos) {
		ThemeInfoModel info = items.get(pos);
		// The hot flag sits beside the download layout, so it is found through the layout's
		// parent, which is cast to RelativeLayout.
		ImageView flag = (ImageView) ((RelativeLayout) v.getParent()).findViewById(R.id.flag);
		if (1 == info.hotFlag) {
			// 显示热门角标
			flag.setVisibility(View.VISIBLE);
			flag.setImageResource(R.drawable.hot_flg);
		} else {
			flag.setVisibility(View.GONE);
		}

		v.setOnClickListener(this);
		// The model is stored as the tag so onClick can read it back from the tapped view.
		v.setTag(info);
		File file;
		// Status 3 shows the downloading icon and the theme name.
		if (info.status == 3) {
			// 下载中
			final ImageView iconDown = (ImageView) v.findViewById(R.id.icon_down);
			if (iconDown != null) {
				iconDown.setImageResource(R.drawable.icon_downloading);
			}
			final TextView tv = (TextView) v.findViewById(R.id.theme_download_text);
			if (tv != null) {
				tv.setText(info.name);
			}
			v.setEnabled(true);
		} else {
			// A file is looked for at the stored filePath first; if that is empty or missing,
			// AppLauncherHelper.findThemeFile searches by package name and URL.
			if (!TextUtils.isEmpty(info.filePath)) {
				file = new File(info.filePath);
			} else {
				file = null;
			}

			if (file == null || !file.exists()) {
				file = AppLauncherHelper.findThemeFile(activity, info.packageName, info.downloadUrl);
			}

			// The cell shows the download icon and count when the status is 0 or no theme file
			// exists, whatever the status says.
			if (info.status == 0 || file == null || !(file != null && file.exists())) {
				final ImageView iconDown = (ImageView) v.findViewById(R.id.icon_down);
				boolean isFree = Boolean.parseBoolean(info.free);
				if (isFree) {
					iconDown.setImageResource(R.drawable.theme_download_icon);
				} else {
					iconDown.setImageResource(R.drawable.theme_download_icon);
				}
				final TextView tv = (TextView) v.findViewById(R.id.theme_download_text);
				if (tv != null) {
					tv.setText(info.downloadCount + "+");
				}
				v.setEnabled(true);
			} else {
				// 处理已应用和已下载逻辑
				if (info.status == ThemeStatus.APPLIED) {
					// 已应用的特殊处理，显示文字，不能点击
					final ImageView iconDown = (ImageView) v.findViewById(R.id.icon_down);
					if (iconDown != null) {
						iconDown.setImageResource(R.drawable.icon_apply);
					}
					final TextView tv = (TextView) v.findViewById(R.id.theme_download_text);
					if (tv != null) {
						tv.setText(info.name);
					}
					v.setEnabled(false);
				} else {
					// 已下载，显示应用图标
					markDownloaded(v, info);
				}
			}
		}

		frame.setOnClickListener(this);
		frame.setTag(info);
		name.setText(info.name);
		// A placeholder is set first, so a recycled view does not show another theme's preview
		// while this one loads.
		preview.setImageResource(R.drawable.common_icon_pic_loading);
		// All columns share one size, so leftParams gives the load size for every cell.
		ThemeManager.getInstance().loadThemePreview(info, preview, 0, leftParams.width, leftParams.height);
	}

	@Override
	public void onClick(View v) {
		// The handler serves two kinds of view, told apart by id: the preview frame and the
		// download area.
		if (v.getId() == R.id.theme_frame) {
			Bundle bundle = new Bundle();
			ThemeInfoModel info = (ThemeInfoModel) v.getTag();
			bundle.putParcelable("theme_info", info);
			bundle.putString("title", info.name);
			bundle.putInt("requestType", requestType);
			if (activity instanceof ThemeActivity) {
				// Tabs 0 and 1 log events and set come_from; tab 3 only logs an event, and other
				// tabs log nothing.
				int currentItem = ((ThemeActivity) activity).getCurrentTab();
				if (currentItem == 0) {
					AnalyticsSession.getInstance();
					AnalyticsSession.logEvent("themes_picks_clkimg");
					AnalyticsEvents.getInstance();
					AnalyticsEvents.logEvent("themes_picks_click_image");
					bundle.putString("come_from", "theme_picks");
				} else if (currentItem == 1) {
					AnalyticsSession.getInstance();
					AnalyticsSession.logEvent("themes_new_clkimg");
					AnalyticsEvents.getInstance();
					AnalyticsEvents.logEvent("themes_new_click_image");
					bundle.putString("come_from", "theme_new");
				} else if (currentItem == 3) {
					AnalyticsEvents.getInstance();
					AnalyticsEvents.logEvent("themes_icon_click_image");
				}
			} else if (activity instanceof ThemeSearchActivity) {
				AnalyticsEvents.getInstance();
				AnalyticsEvents.logEvent("themes_searchResult_click_pic");
				bundle.putString("come_from", "search_result");
			}else if(activity instanceof WallPaperBrowseActivity){
				
				AnalyticsSession.getInstance();
				AnalyticsSession.logEvent("wallpaper_detail_recommend_click");
				AnalyticsEvents.getInstance();
				AnalyticsEvents.logEvent("wallpaper_detail_recommend_click");
			}
			Intent intent = new Intent(activity, ThemePreviewDetailActivity.class);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 291 comes back to the host activity's onActivityResult.
			activity.startActivityForResult(intent, 291);
		} else if (v.getId() == R.id.download_layout) {
			ThemeInfoModel downInfo = (ThemeInfoModel) v.getTag();
			// Status 0 downloads and INSTALLED applies; every other status, such as downloading or
			// applied, does nothing.
			switch (downInfo.status) {
			case 0:
				// 未下载
				if (activity instanceof ThemeDetailsActivity) {
					AnalyticsSession.getInstance();
					AnalyticsSession.logEvent("themes_download_category");
				} else if (activity instanceof ThemeActivity) {
					int tabId = ((ThemeActivity) activity).getCurrentTab();
					if (tabId == 0) {
						AnalyticsSession.getInstance();
						AnalyticsSession.logEvent("themes_download_picks");
						AnalyticsEvents.getInstance();
						AnalyticsEvents.logEvent("themes_picks_click_download");
					} else if (tabId == 1) {
						AnalyticsSession.getInstance();
						AnalyticsSession.logEvent("themes_download_top");
						AnalyticsEvents.getInstance();
						AnalyticsEvents.logEvent("themes_new_click_download");
					} else if (tabId == 3) {
						AnalyticsSession.getInstance();
						AnalyticsSession.logEvent("themes_download_diy");
					}
				} else if (activity instanceof ThemeSearchActivity) {
					AnalyticsEvents.getInstance();
					AnalyticsEvents.logEvent("themes_searchResilt_click_download");
				}

				// 判断网络连接状态
				if (!AppLauncherHelper.isNetworkAvailable(activity)) {
					ThemeManager.getInstance().showToast(activity, R.string.theme_no_network);
					return;
				}

				/** 判断存储空间是否足够 */
				String downPath = AppLauncherHelper.getDownloadDir(activity, ".ThemeResources");
				if (!AppLauncherHelper.hasEnoughSpace(downPath)) {
					ThemeManager.getInstance().showToast(activity, R.string.txt_item_download_bottom_insufficient);
					return;
				}

				// The key made from the URL names the local file and is also the callback's
				// downloadKey, so the callbacks match this download.
				String fileName = DownloadKeyUtils.generateKey(downInfo.downloadUrl);

				String path = downPath + File.separator + downInfo.packageName;

				// 下载前检查本地是否已有该主题文件
				File file = new File(path, fileName + ".amr");

				// If an .amr file already exists under the download dir/package name/key, no
				// download starts: the theme is loaded from there, marked installed and saved.
				if (file.exists()) {
					AppLauncherHelper.loadLocalTheme(downInfo, path);
					downInfo.status = ThemeStatus.INSTALLED;
					ThemeDataStore.updateTheme(activity, downInfo);

					markDownloaded(v, downInfo);
				} else {
					// When startDownload returns false, a permission check decides whether the
					// cell switches to the downloading look; when it returns true, the cell is not
					// changed here.
					boolean async = AppLauncherHelper.startDownload(activity, downInfo, new ThemeDownloadCallback(this, downInfo, fileName));
					boolean havePermission = false;
					if (!async) {
						havePermission = com.yanzhenjie.permission.b_2.b(activity, com.yanzhenjie.permission.i.i);
					}
					if (havePermission) {
						final ImageView iconDown = (ImageView) v.findViewById(R.id.icon_down);
						if (iconDown != null) {
							iconDown.setImageResource(R.drawable.icon_downloading);
						}
						final TextView tv = (TextView) v.findViewById(R.id.theme_download_text);
						if (tv != null) {
							tv.setText(downInfo.name);
						}
						v.setEnabled(true);
					}

					// 下载统计
					AnalyticsEvents.getInstance();
					AnalyticsEvents.logEvent("themes_download");
				}
				break;
			case ThemeStatus.INSTALLED:
				// 已下载
				AppLauncherHelper.applyTheme(activity, downInfo);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * The cell stays enabled so a later tap reaches the INSTALLED branch of onClick and applies
	 * the theme.
	 */
	private static void markDownloaded(View v, ThemeInfoModel info) {
		final ImageView iconDown = (ImageView) v.findViewById(R.id.icon_down);
		if (iconDown != null) {
			iconDown.setImageResource(R.drawable.icon_apply);
		}
		final TextView tv = (TextView) v.findViewById(R.id.theme_download_text);
		if (tv != null) {
			tv.setText(info.name);
		}
		v.setEnabled(true);
	}

}
