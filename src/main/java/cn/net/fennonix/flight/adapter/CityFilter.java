/*
 * Filters CityAdapter's cities and hands the result back to the adapter. performFiltering matches
 * the lowercased prefix against each city's pinyin forms and its name, capped at maxResults.
 * publishResults replaces the adapter's cities and notifies its observers.
 */
package cn.net.fennonix.flight.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 城市过滤器
 */
class CityFilter extends Filter {
	final CityAdapter outer;

	/**
	 * 过滤器初始化
	 */
	CityFilter(CityAdapter outer) {
		this.outer = outer;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		/* 得到过滤结果 */
		FilterResults results = new FilterResults();

		// 备份原始数据
		if (outer.originalCities == null) {
			// The first run snapshots the unfiltered cities, so later queries search the full data
			// rather than the previous result.
			synchronized (outer.lock) {
				outer.originalCities = new ArrayList(outer.cities);
			}
		}

		if (prefix != null && prefix.length() != 0) {
			// 不为空
			String prefixString = prefix.toString().toLowerCase();
			ArrayList values = outer.originalCities;
			int count = values.size();
			/* 存放过滤结果 */
			Set newValueSet = new HashSet(count);
			for (int i = 0; i < count; i++) {
				/* 遍历整个列表 */
				Object value = values.get(i);
				String valueText = value.toString().toLowerCase();
				/* 得到所有的拼音 */
				Set pinyins = (Set) outer.pinyinList.get(i);
				// A city is added when any of its pinyin forms, or its name, contains the prefix
				// anywhere, not only at the start; the set absorbs repeat adds of the same city.
				for (Object pinyin : pinyins) {
					if (pinyin.toString().toLowerCase()
							.indexOf(prefixString) != -1) {
						// 按照拼音进行查询
						newValueSet.add(value);
					} else if (valueText.indexOf(prefixString) != -1) {
						// 按照汉字进行查询
						newValueSet.add(value);
					}
				}
				// Stops once the set holds maxResults cities, so with 10 it stops at the tenth
				// match; zero or less disables the cap. HashSet order means the resulting list
				// need not follow the source order.
				if (outer.maxResults > 0
						&& newValueSet.size() > outer.maxResults - 1) {
					// 结果已达上限
					break;
				}
			}
			/* 将set 换成相应的list */
			List newValues = outer.toList(newValueSet);
			results.values = newValues;
			results.count = newValues.size();
		} else {
			// 无过滤条件，返回全部数据
			synchronized (outer.lock) {
				ArrayList<String> list = new ArrayList<String>(
						outer.originalCities);
				results.values = list;
				results.count = list.size();
			}
		}
		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint,
			FilterResults results) {
		// A zero count invalidates the list instead of refreshing it.
		outer.cities = (List) results.values;
		if (results.count > 0) {
			// 有结果
			outer.notifyDataSetChanged();
		} else {
			// 无结果
			outer.notifyDataSetInvalidated();
		}

	}

}
