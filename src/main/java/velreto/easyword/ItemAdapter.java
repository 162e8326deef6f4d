/*
 * Adapter for the lesson download list. Each row is a Map whose three string fields, chosen by
 * keys, fill three TextViews, and each row also has a CheckBox. Checkbox state lives in the static
 * checkedStates map keyed by row position, which DownloadHandler reads and updates. Building a new
 * adapter replaces that map and resets every position to false.
 */
package velreto.easyword;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import velreto.oral.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 该适配器主要用于载入音频文件的下载列表
 */
public final class ItemAdapter extends BaseAdapter {
    /**
     * Static, so only the most recently built adapter's state exists. Keys are Integer positions
     * from 0 to items.size()-1 and values are Boolean. Rows added to items after construction have
     * no entry, and unboxing that entry in getView throws.
     */
    public static HashMap checkedStates = null;
    private List items;
    private LayoutInflater inflater = null;
    private String[] keys = null;
    private int[] viewIds = null;
    
    /**
     * 自定义适配器 参数1：上下文 参数2：存放条目数据的Map集合
     * <p>
     * 参数3：条目中要显示的三个字段的键 参数4：对应组件的id
     */
    public ItemAdapter(Context context, List items,
            String[] keys, int[] viewIds) {
        this.items = items; // Map的集合
        // Copies are taken so later changes to the caller's arrays do not reach the adapter. keys
        // must hold at least three entries, because getView reads keys[0] to keys[2].
        this.keys = new String[keys.length];
        this.viewIds = new int[viewIds.length];
        System.arraycopy(keys, 0, this.keys, 0, keys.length); // 数组的拷贝
        System.arraycopy(viewIds, 0, this.viewIds, 0, viewIds.length);
        this.inflater = LayoutInflater.from(context);
        checkedStates = new HashMap(); // 存放checkbox是否被选中
        int count = this.items.size();
        for(int i = 0; i < count; i++) {
            checkedStates.put(i, false);
        }
    }
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so the id cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is built and every view is looked up again on each call, even when
        // convertView is recycled.
        ItemViewHolder holder = new ItemViewHolder();
        // 说明没有缓存，需要加载
        if (convertView == null) {
            // 这个布局包含了一个CheckBox控件
            convertView = inflater.inflate(R.layout.downloadItem, null);
        }
        // 缓存View
        holder.titleView = (TextView) convertView.findViewById(R.id.itemTitle);
        holder.bodyView = (TextView) convertView.findViewById(R.id.itemBody);
        holder.footerView = (TextView) convertView.findViewById(R.id.itemFooter);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);
        convertView.setTag(holder);
        if (items.get(position) != null) {
            // Each field value must be a non-null String, or the cast and toString fail.
            holder.titleView.setText(((String) ((Map) items.get(position)).get(keys[0])).toString());
            holder.bodyView.setText(((String) ((Map) items.get(position)).get(keys[1])).toString());
            holder.footerView.setText(((String) ((Map) items.get(position)).get(keys[2])).toString());
        }
        holder.checkBox.setChecked((Boolean) checkedStates.get(position));
        return convertView;
    }
}
