package com.calnedex.guannan.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.ExtendInfoBean;
import com.calnedex.guannan.utils.StringUtil;
import com.calnedex.guannan.utils.WarnUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Renders one form field per ExtendInfoBean.InfoBean, picking a layout from its texttype, and
 * collects the typed values through getEditTextList.
 */
public class EventApplyRecyAdapter extends RecyViewAdapter<ExtendInfoBean.InfoBean> {

    Context mContext;
    List<ExtendInfoBean.InfoBean>  dataList;
    /**
     * Maps adapter position to the EditText bound there; getEditTextList reads only positions
     * present here, so a field never bound yet is skipped, even when it is required.
     */
    Map<Integer,View> map = new HashMap<>();
    private Map<String, Object> authInfo = null;

    /**
     * Shared by every type-5 row, so choosing in one single-choice dialog carries over to the next
     * one opened.
     */
    private String selectItem="";
    /**
     * Pre-checked index for every type-5 dialog; -1 means nothing is pre-checked.
     */
    private int selectIndex = -1;
    private AlertDialog alertDialog2;
    /**
     * Multi-choice picks kept across all type-6 rows; the OK button in any type-6 dialog replaces
     * the whole list.
     */
    final ArrayList<String> selectMore = new ArrayList<>();





    RequestManager requestManager;

    public EventApplyRecyAdapter(Context context, List<ExtendInfoBean.InfoBean> dataList) {
        super(dataList);

        this.mContext = context;
        this.dataList = dataList;

        requestManager = Glide.with(context);

    }

    @Override
    public int getItemViewType(int position) {
        switch (dataList.get(position).getTexttype()) {
            case "0":
                return 0;
            case "1":
                return 1;
            case "2":
                return 2;
            case "3":
                return 3;
            case "5":
                return 5;
            case "6":
                return 6;
            default:
                return 0;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        int layoutId = -1;
        switch (viewType) {
            case 0:
                layoutId = R.layout.activity_apply_item_zero;
                break;
            case 1:
                layoutId = R.layout.activity_apply_item_one;
                break;
            case 2:
                layoutId = R.layout.activity_apply_item_two;
                break;
            case 3:
                layoutId = R.layout.activity_apply_item_three;
                break;
            case 5:
                layoutId = R.layout.activity_apply_item_five;
                break;
            case 6:
                layoutId = R.layout.activity_apply_item_six;
                break;
            default:
                layoutId = R.layout.activity_apply_item_zero;
                break;
        }
        return layoutId;
    }

    @Override
    public void convert(RecyViewHolder holder, final ExtendInfoBean.InfoBean dao, final int position) {


        switch (getItemViewType(position)) {
            case 0:
                TextView tv1 = holder.getView(R.id.tv_name);
                final EditText et1 = holder.getView(R.id.et_name);
                tv1.setText(dao.getName() + (dao.getRequired().equals("1") ? " *" : "(选填)"));
                et1.setHint("请填写" + dao.getName());


                // authInfo is keyed by field name, so two fields with the same name get the same
                // pre-filled value.
                if(authInfo!=null&&authInfo.get(dao.getName())!=null) {
                    et1.setText(authInfo.get(dao.getName()).toString());
                }

                map.put(position,et1);
                break;
            case 1:
                TextView tv2 = holder.getView(R.id.tv_one);
                final EditText et2 = holder.getView(R.id.et_one);
                tv2.setText(dao.getName() + (dao.getRequired().equals("1") ? " *" : "(选填)"));
                et2.setHint("请填写" + dao.getName());


                if(authInfo!=null&&authInfo.get(dao.getName())!=null) {

                    et2.setText(authInfo.get(dao.getName()).toString());
                }

                map.put(position,et2);

                break;
            case 2:
                TextView tv3 = holder.getView(R.id.tv_two);
                final EditText et3 = holder.getView(R.id.et_two);
                tv3.setText(dao.getName() + (dao.getRequired().equals("1") ? " *" : "(选填)"));
                et3.setHint("请填写" + dao.getName());


                if(authInfo!=null&&authInfo.get(dao.getName())!=null) {
                    et3.setText(authInfo.get(dao.getName()).toString());
                }

                map.put(position,et3);

                break;
            case 3:
                // Captured at bind time, so the date picker opens on the day the row was bound,
                // not the day it is tapped.
                final Calendar calendar = Calendar.getInstance(Locale.CHINA);

                TextView tv4 = holder.getView(R.id.tv_three);
                final EditText etThree = holder.getView(R.id.et_three);

                ImageView iv1 = holder.getView(R.id.iv_time);

                tv4.setText(dao.getName() + (dao.getRequired().equals("1") ? " *" : "(选填)"));
                etThree.setHint("请填写" + dao.getName());
                if(authInfo!=null&&authInfo.get(dao.getName())!=null) {

                    etThree.setText(authInfo.get(dao.getName()).toString());
                }
                iv1.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onClick(View view) {
                        //calendar.get(Calender.XX) 从Calender里面获取年，月，日

                        DatePickerDialog dialog = new DatePickerDialog(mContext, 4, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                                // DatePicker months count from 0, hence the +1; the text is not
                                // zero-padded, so 5 March 2024 becomes "2024-3-5".
                                etThree.setText(year + "-" + (month + 1) + "-" + day);

                            }
                        }, calendar.get(Calendar.YEAR),                                                                       //传入年份
                                calendar.get(Calendar.MONTH),                                                                  //传入月份
                                calendar.get(Calendar.DAY_OF_MONTH));                                                          //传入天数

                        dialog.show();
                    }
                });

                map.put(position,etThree);
                break;

            case 5:
                TextView tv6 =holder.getView(R.id.tv_five);
                final EditText etFive = holder.getView(R.id.et_five);
                tv6.setText(dao.getName() + (dao.getRequired().equals("1") ? " *" : "(选填)"));
                if(authInfo!=null&&authInfo.get(dao.getName())!=null) {
                    etFive .setText(authInfo.get(dao.getName()).toString());}

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The option list is split from textvalue on "|" each time the row is
                        // tapped, so edits to the bean show up on the next tap.
                        final String[] items = StringUtil.split(dao.getTextvalue(),"|");

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(dao.getName()); //设置标题
                        builder.setSingleChoiceItems(items, selectIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Holds the choice only until OK; the dialog may be closed without
                                // a choice at all, which leaves the earlier value.
                                selectItem = items[which]; //单选框中的内容

                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // If nothing was chosen since the last cancel, selectItem is null
                                // here.
                                etFive.setText(selectItem);
                                alertDialog2.dismiss();

                                // selectIndex follows the text now in the field; when no option
                                // matches it keeps its earlier value.
                                for (int i = 0; i < items.length; i++) {
                                    if (items[i].equals(etFive.getText().toString())) {
                                        selectIndex = i;
                                    }
                                }

                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                selectItem = null; //已选项为空
                                alertDialog2.dismiss(); //对话框关闭
                            }
                        });
                        alertDialog2 = builder.create();
                        alertDialog2.show();
                    }

                });

                map.put(position,etFive);
                break;

            case 6:


                TextView tv7 =holder.getView(R.id.tv_six);
                final EditText etSix = holder.getView(R.id.et_six);
                tv7.setText(dao.getName() + (dao.getRequired().equals("1") ? " *" : "(选填)"));
                if(authInfo!=null&&authInfo.get(dao.getName())!=null) {
                    etSix.setText(authInfo.get(dao.getName()).toString());}

                // This local shadows the String field of the same name and holds in-dialog picks
                // until OK or cancel.
                final ArrayList<String> selectItem =new ArrayList<>();

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each open starts from the committed selectMore, so checks toggled and
                        // then cancelled are dropped.
                        selectItem.clear();
                        selectItem.addAll(selectMore);
                        final String[] items= StringUtil.split(dao.getTextvalue(),"|");

                        final boolean[] checkedItems = new boolean[items.length];
                        for (int i=0;i<items.length;i++) {
                            // Only options found in this row's textvalue get checked; picks from
                            // other type-6 rows stay in the list but show no box.
                            if (selectItem.contains(items[i])) {
                                checkedItems[i]=true;
                            } else {
                                checkedItems[i]=false;
                            }
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(dao.getName());
                        builder. setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                            public void onClick(DialogInterface dialog, int which,
                                                boolean isChecked) {

                                if(isChecked)
                                {
                                    selectItem.add(items[which]);
                                }
                                else
                                {
                                    selectItem.remove(items[which]);

                                }
                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                selectMore.clear();
                                selectMore.addAll(selectItem);
                                // Commas from stringSpell are turned into "|", the same separator
                                // textvalue uses, so any comma inside an option becomes "|" too.
                                etSix.setText(StringUtil.stringSpell(selectMore).toString().replaceAll(",","|"));
                                alertDialog2.dismiss();

                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                selectItem.clear(); //已选项为空
                                alertDialog2.dismiss(); //对话框关闭
                            }
                        });
                        alertDialog2 = builder.create();
                        alertDialog2.show();



                    }

                });



                map.put(position,etSix);

                break;
            default:
                break;
        }

    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }



    /**
     * Redraws every row so the new values are written into the fields on bind.
     */
    public void setAuthInfo(Map<String, Object> authInfo) {
        this.authInfo = authInfo;
        notifyDataSetChanged();
    }



    public interface OnItemClickListener{
        void onClickListener(int type);

        void selectImage(String path);

        void removeImage(String path);
    }

    /**
     * Returns field name to typed text, leaving out empty optional fields; returns null after
     * showing a toast at the first empty required field met, which depends on HashMap order.
     */
    public Map<String, String> getEditTextList(){

        Map<String,String> map = new HashMap<>();

        for (Integer position : this.map.keySet()){
            // Positions in the map are assumed to still be valid indexes into dataList; shrinking
            // the list without clearing map would throw here.
            if (dataList.get(position).getRequired().equals("1")) {

                if(!TextUtils.isEmpty(((EditText) this.map.get(position)).getText().toString())){
                    map.put(dataList.get(position).getName(),((EditText) this.map.get(position)).getText().toString());
                }else{
                    WarnUtils.toast(mContext,dataList.get(position).getName()+"为空！");
                    return null;
                }
            }else{
                if(!TextUtils.isEmpty(((EditText) this.map.get(position)).getText().toString())){
                    map.put(dataList.get(position).getName(),((EditText) this.map.get(position)).getText().toString());
                }

            }
        }
        return map;
    }


}
