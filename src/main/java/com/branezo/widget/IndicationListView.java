/*
 * Shows a two-column picker: the left list holds the top-level indications from AppData and the
 * right list holds the sub-items of the group tapped on the left. loadData copies the data into
 * groups and into children, a SparseArray keyed by group index. Tapping a group refills the shared
 * childrenItem list that backs the right adapter. Tapping a sub-item stores its name as the
 * display text and passes its id and name to the listener. init must call loadData before building
 * the adapters, because both adapters wrap those lists.
 */
package com.branezo.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.branezo.R;
import com.branezo.bean.Indication;
import com.branezo.config.AppData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class IndicationListView extends LinearLayout implements ViewBaseAction {
    private ListView indication1View;
    private ListView indication2View;
    private TextAdapter indication1ViewAdapter;
    private TextAdapter indication2ViewAdapter;
    
    /**
     * groups and children share indexes: children key i holds the sub-items of the group at
     * position i in groups.
     */
    private ArrayList<Indication> groups = new ArrayList<Indication>();
    /**
     * The right adapter keeps a reference to this one list, so it is changed in place and never
     * replaced.
     */
    private LinkedList<Indication> childrenItem = new LinkedList<Indication>();
    private SparseArray<LinkedList<Indication>> children = new SparseArray<LinkedList<Indication>>();
    
    private OnSelectListener mOnSelectListener;
    
    /**
     * Initial selections for the two lists; both start at 0 and nothing here changes them.
     */
    private int i1Position = 0;
    private int i2Position = 0;
    
    /**
     * Text returned by getShowText; a tap on the right list overwrites it.
     */
    private String showString = "不限";
    
    private List<ToggleButton> toggleButtons;
    
    public IndicationListView(Context context,List<ToggleButton> toggleButtons) {
        super(context);
        init(context);
        // Assigned after init returns, so nothing that init runs can read it.
        this.toggleButtons = toggleButtons;
    }
    
    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_indication_list, this, true);
        
        indication1View = (ListView) findViewById(R.id.indication1_list);
        indication2View = (ListView) findViewById(R.id.indication2_list);

        loadData();
        
        indication1ViewAdapter = new TextAdapter(context, R.layout.activity_indication_list, groups, R.drawable.choose_item_selected,R.drawable.choose_eara_item_selector);
        
        indication1ViewAdapter.setTextSize(15);  //设置内容部分文字大小
        indication1ViewAdapter.setSelectedPositionNoNotify(i1Position);
        indication1View.setAdapter(indication1ViewAdapter);
        indication1ViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            
            @Override
            public void onItemClick(View v, int position) {
                // Keys run from 0 to the group count minus 1, so a position past that range is
                // ignored; with three groups only positions 0, 1 and 2 refresh the right list.
                if(position < children.size()){
                    // Clearing and refilling, rather than assigning a new list, keeps the right
                    // adapter pointing at the data it shows.
                    childrenItem.clear();
                    childrenItem.addAll(children.get(position));
                    indication2ViewAdapter.notifyDataSetChanged();
                }
            }
        });
        
        // Fills the right list with the default group's sub-items before its adapter exists; with
        // no data the size is 0 and the list starts empty.
        if(i1Position < children.size()){
            childrenItem.addAll(children.get(i1Position));
        }
        indication2ViewAdapter = new TextAdapter(context, R.layout.activity_indication_list, childrenItem, R.drawable.choose_item_right,R.drawable.choose_plate_item_selector);
        indication2ViewAdapter.setTextSize(15);  //设置内容部分文字大小
        indication2View.setAdapter(indication2ViewAdapter);
        indication2ViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            
            @Override
            public void onItemClick(View v, int position) {
                // position indexes childrenItem, the same list the right adapter draws.
                showString = childrenItem.get(position).getName();
                if(mOnSelectListener != null){
                    mOnSelectListener.getValue(childrenItem.get(position).getId(), showString);
                }
            }
        });
        
        // The first label is the default sub-item's name. That marker text is then removed, so a
        // name made only of it becomes an empty string.
        if(i2Position < childrenItem.size()){
            showString = childrenItem.get(i2Position).getName();
        }
        if(showString.contains("不限")){
            showString=showString.replace("不限", "");
        }
        
        setDefaultSelect();
    }
    
    /**
     * 加载大类信息和小类信息
     */
    public void loadData(){
        List<Indication> indications = AppData.getIndications();
        // Each item is copied as a new Indication with only its id and name. A group with a null
        // sub-list gets an empty list, and null sub-items are skipped.
        for(int i=0;i<indications.size();i++){
            Indication i1 = indications.get(i);
            List<Indication> i2s = i1.getI2s();
            
            
            groups.add(new Indication(i1.getId(), i1.getName()));
            LinkedList<Indication> tItem = new LinkedList<Indication>();
            if(i2s != null){
                for(int j = 0;j < i2s.size();j++){
                    Indication i2 = i2s.get(j);
                    if(i2 != null){
                        tItem.add(new Indication(i2.getId(), i2.getName()));
                    }
                }
            }
            children.put(i, tItem);
        }
    }
    
    /**
     * 设置默认选中项
     */
    public void setDefaultSelect(){
        // Scrolls each list to its default position.
        indication1View.setSelection(i1Position);
        indication2View.setSelection(i2Position);
    }
    
    public String getShowText(){
        return showString;
    }
    /**
     * 控件选择事件
     *
     */
    public interface OnSelectListener{
        public void getValue(int id,String value);
    }
    
    /**
     * 自定义控件选择事件
     * @param mOnSelectListener
     */
    public void setOnSelectListener(OnSelectListener mOnSelectListener){
        this.mOnSelectListener = mOnSelectListener;
    }
    
    /**
     * Left empty, so hide and show calls through ViewBaseAction do nothing to this view.
     */
    @Override
    public void hide() {
        
    }

    @Override
    public void show() {
        
    }
}
