/*
 * Supplies a filterable list of city names, where each row shows the name and, when its pinyin
 * initial differs from the row above, a letter header. The constructor stores the list and
 * precomputes one pinyin set per city into pinyinList, in the same order as the list it was given.
 * CityFilter reads pinyinList, snapshots the cities into originalCities and swaps filtered results
 * into cities. getCount, getItem and getView then work from that current list.
 */
package cn.net.fennonix.flight.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.views.PinyinConverter;
import cn.net.fennonix.flight.views.PinyinTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 城市适配器
 */
public class CityAdapter extends BaseAdapter implements Filterable {

	/* 最大返回值 */
	int maxResults = 10;
	/* 城市数据 */
	List cities;
	/* 过滤器 */
	private CityFilter filter;
	/* 原始数据 */
	ArrayList originalCities;
	/* 过滤时的同步锁 */
	final Object lock = new Object();
	/* 拼音数据 */
	List pinyinList;
	/* 当前应用上下文 */
	private Context context;
	/* 布局加载器 */
	private LayoutInflater inflater;
	/**
	 * Layout resource inflated for every row; it must contain TextViews with the ids city_head and
	 * city_body.
	 */
	private int textResId;
	private int pendingIndex = 0;

	public CityAdapter(Context context, int textResId, List cities,
			int maxResults) {
		super();
		this.initAdapter(context, textResId, pendingIndex, cities);
		// pinyinList is built from the constructor's list, so its entry i belongs to city i of
		// that list, not to the filtered list that later replaces cities.
		this.pinyinList = this.convertToPinyin(cities);
		this.maxResults = maxResults;
	}

	/**
	 * 初始化内容
	 * 
	 * @return 城市列表项视图
	 */
	private View getCityView(int position, View convertView, ViewGroup parent,
			int resource) {
		View view;
		TextView cityHead;
		TextView cityBody;
		// 初始化视图
		if (convertView == null) {
			// Reuses a recycled row when one is given; otherwise it inflates a new one without
			// attaching it, because the list attaches rows itself.
			view = inflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}
		try {
			// 添加视图
			cityHead = (TextView) view.findViewById(R.id.city_head);
			cityBody = (TextView) view.findViewById(R.id.city_body);
		} catch (ClassCastException e) {
			Log.e("ArrayAdapter",
					"You must supply a resource ID for a TextView");
			// A view of the wrong type under either id surfaces as IllegalStateException rather
			// than as a bare cast failure.
			throw new IllegalStateException(
					"ArrayAdapter requires the resource ID to be a TextView", e);
		}
		// 得到当前拼音的第一个字符串
		String first = toPinyinInitials((String) cities.get(position)
				.toString())
				.substring(0, 1);
		// Row 0 is compared against a space, so its header shows unless its initial is a space.
		// Each later row shows a header only when its initial differs from the previous row's;
		// initials b, b, s give headers on rows 0 and 2. City names must be non-empty, as
		// substring(0, 1) is taken.
		String alpha = " ";
		if (position - 1 >= 0) {
			// 前一个拼音的第一个字符串
			alpha = toPinyinInitials((String) cities.get(position - 1)
					.toString()).substring(0, 1);
		}
		if (!alpha.equals(first)) {
			// 设置显示
			cityHead.setVisibility(View.VISIBLE);
			cityHead.setText(first.toUpperCase());
		} else {
			cityHead.setVisibility(View.GONE);
		}
		cityBody.setText(cities.get(position).toString());
		return view;
	}

	/**
	 * 汉字转拼音首字母
	 */

	public static String toPinyinInitials(String text) {
		// Walks each char: when PinyinTable returns readings, it appends the first letter of the
		// first reading, otherwise it appends the char unchanged. Text without table entries
		// passes through as is, and empty input gives an empty string.
		String str = "";
		for (int i = 0; i < text.length(); i++) {

			char c = text.charAt(i);

			String[] pinyin = PinyinTable.toPinyinArray(c);

			if (pinyin != null) {

				str += pinyin[0].charAt(0);

			} else {

				str += c;

			}

		}

		return str;

	}

	/**
	 * 将城市名转换为拼音
	 */
	private List convertToPinyin(List objects) {
		Log.i("shouzimu2", CityAdapter.toPinyinInitials("厦门"));
		// Holds one entry per city, in the same order, as returned by getPinyinSet; CityFilter
		// casts each entry to Set.
		List strs = new ArrayList();
		PinyinConverter pinYin = new PinyinConverter();
		for (int i = 0; i < objects.size(); i++) {
			strs.add(pinYin.getPinyinSet(objects.get(i).toString()));
			Log.i("pinyin", pinYin.getPinyinSet(objects.get(i).toString()) + "");
		}
		return strs;
	}

	/**
	 * 初始化适配器
	 * 
	 * @param context
	 *            当前应用上下文
	 * @param textViewResourceId
	 *            通过id访问组件
	 * @param cities
	 *            弹出的数据列表
	 */
	private void initAdapter(Context context, int textViewResourceId,
			int pendingId, List cities) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		textResId = textViewResourceId;
		this.cities = cities;
		this.pendingIndex = pendingId;
	}

	/**
	 * 返回set对应的list
	 * 
	 * @return 相应list
	 */
	public List toList(Set set) {
		return new ArrayList(set);
	}

	// 获取Adapter当前数量
	@Override
	public int getCount() {
		// Counts the current, possibly filtered, cities list rather than the original data.
		return cities.size();
	}

	// 获取当前过滤器
	@Override
	public Filter getFilter() {
		// The filter is created on first request and kept, so every call returns the same
		// instance.
		if (filter == null) {
			filter = new CityFilter(this);
		}
		return filter;
	}

	// 根据坐标获得指定数据结构
	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	// 根据坐标获得当前出入的ID
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 获得指定坐标下的指定视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return this.getCityView(position, convertView, parent, textResId);
	}
}
