/*
 * Builds an input form from a list of field descriptions: each InfoBean's texttype picks a row
 * layout, and its required flag marks the label with " *" or "(选填)". keep binds every row's
 * EditText to its adapter position, so typed, picked or preset text is stored in the
 * position-keyed map and outlives row reuse. Type 3 rows fill the field from a date picker, and
 * type 5 and 6 rows from single- and multi-choice dialogs whose options are textvalue split on
 * "|". setAuthInfo preloads saved values by field name, and getEditTextList turns the map back
 * into name-to-text pairs after checking required fields.
 */
package com.calnedex.guannan.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventApplyRecyAdapter extends RecyViewAdapter<ExtendInfoBean.InfoBean> {

    Context mContext;
    /**
     * The same list handed to the superclass; getItemViewType, setAuthInfo and getEditTextList all
     * index it by adapter position, so position i in map always means dataList.get(i).
     */
    List<ExtendInfoBean.InfoBean>  dataList;
    /**
     * The text of each position's field as typed or set (see keep). A row's EditText is reused for
     * other positions as the form scrolls, so getEditTextList reads every position here, shown or
     * not.
     */
    Map<Integer,String> map = new HashMap<>();
    /**
     * Field name to saved value. While it is non-null, every bind of a field whose name has a
     * value writes that value into the field after keep runs, and through keep's watcher into map.
     */
    private Map<String, Object> authInfo = null;

    /**
     * The option chosen in the open single-choice dialog; each dialog starts from its own row's
     * value.
     */
    private String selectItem="";
    /**
     * Pre-checked index of the open type-5 dialog, its row's value; -1 means nothing is pre-checked.
     */
    private int selectIndex = -1;
    /**
     * The dialog most recently created by a type-5 or type-6 row; each dialog's buttons dismiss
     * through this field, so it is assigned before the dialog is shown.
     */
    private AlertDialog alertDialog2;
    /**
     * The picks confirmed in the last type-6 dialog; each dialog starts from its own row's picks.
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
        // Any texttype other than the six listed, for example "4", falls back to type 0 and so to
        // the plain text layout.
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
        // Every type getItemViewType can return has its own layout here, and the default again
        // gives the type-0 layout.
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


        // The type is recomputed from the same data, so it matches the layout the holder was
        // inflated with.
        switch (getItemViewType(position)) {
            case 0:
                TextView tv1 = holder.getView(R.id.tv_name);
                final EditText et1 = holder.getView(R.id.et_name);
                // keep must run before the saved value is set: it moves the tag to this position
                // first, so that setText's change event is stored under this position rather than
                // under the one the reused row showed before.
                keep(et1, position);
                // Only a required value of exactly "1" gives " *"; any other value is shown as
                // optional.
                tv1.setText(dao.getName() + (dao.getRequired().equals("1") ? " *" : "(选填)"));
                et1.setHint("请填写" + dao.getName());


                if(authInfo!=null&&authInfo.get(dao.getName())!=null) {
                    et1.setText(authInfo.get(dao.getName()).toString());
                }

                break;
            case 1:
                TextView tv2 = holder.getView(R.id.tv_one);
                final EditText et2 = holder.getView(R.id.et_one);
                keep(et2, position);
                tv2.setText(dao.getName() + (dao.getRequired().equals("1") ? " *" : "(选填)"));
                et2.setHint("请填写" + dao.getName());


                if(authInfo!=null&&authInfo.get(dao.getName())!=null) {

                    et2.setText(authInfo.get(dao.getName()).toString());
                }

                break;
            case 2:
                TextView tv3 = holder.getView(R.id.tv_two);
                final EditText et3 = holder.getView(R.id.et_two);
                keep(et3, position);
                tv3.setText(dao.getName() + (dao.getRequired().equals("1") ? " *" : "(选填)"));
                et3.setHint("请填写" + dao.getName());


                if(authInfo!=null&&authInfo.get(dao.getName())!=null) {
                    et3.setText(authInfo.get(dao.getName()).toString());
                }

                break;
            case 3:
                // Taken at bind time, so the picker opens on the date current when the row was
                // bound, not on the date already in the field.
                final Calendar calendar = Calendar.getInstance(Locale.CHINA);

                TextView tv4 = holder.getView(R.id.tv_three);
                final EditText etThree = holder.getView(R.id.et_three);
                keep(etThree, position);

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

                        DatePickerDialog dialog = new DatePickerDialog(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                                // DatePicker months count from 0, hence the +1; nothing is
                                // zero-padded, so month index 2 and day 5 end the text in "-3-5".
                                // setText also stores the date in map through keep's watcher.
                                etThree.setText(year + "-" + (month + 1) + "-" + day);

                            }
                        }, calendar.get(Calendar.YEAR),                                                                       //传入年份
                                calendar.get(Calendar.MONTH),                                                                  //传入月份
                                calendar.get(Calendar.DAY_OF_MONTH));                                                          //传入天数

                        dialog.show();
                    }
                });

                break;

            case 5:
                TextView tv6 =holder.getView(R.id.tv_five);
                final EditText etFive = holder.getView(R.id.et_five);
                keep(etFive, position);
                tv6.setText(dao.getName() + (dao.getRequired().equals("1") ? " *" : "(选填)"));
                if(authInfo!=null&&authInfo.get(dao.getName())!=null) {
                    etFive .setText(authInfo.get(dao.getName()).toString());}

                // The whole row opens the dialog; each bind replaces the listener, so it always
                // uses the dao and field of the position bound last.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The options are textvalue split on "|"; the dialog lists them in that
                        // order.
                        final String[] items = StringUtil.split(dao.getTextvalue(),"|");
                        // The dialog starts from this row's own value, checked if it is an option.
                        selectItem = etFive.getText().toString();
                        // indexOf gives -1 when the field is empty or holds text that is not an
                        // option, so the dialog opens with nothing checked.
                        selectIndex = Arrays.asList(items).indexOf(selectItem);

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(dao.getName()); //设置标题
                        // Tapping an option only records it; the field changes only when 确定 is
                        // pressed.
                        builder.setSingleChoiceItems(items, selectIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                selectItem = items[which]; //单选框中的内容

                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // With nothing tapped, selectItem is still the row's own value.
                                etFive.setText(selectItem);
                                alertDialog2.dismiss();

                                // Finds the index of the text just written; with duplicate options
                                // the last match wins, and if nothing matches selectIndex keeps
                                // its old value until the next open recomputes it.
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

                                // Leaves the field untouched; the null is harmless because the
                                // next open sets selectItem from the row's field before it is
                                // read.
                                selectItem = null; //已选项为空
                                alertDialog2.dismiss(); //对话框关闭
                            }
                        });
                        // Stored before show() so the button handlers dismiss this same dialog.
                        alertDialog2 = builder.create();
                        alertDialog2.show();
                    }

                });

                break;

            case 6:


                TextView tv7 =holder.getView(R.id.tv_six);
                final EditText etSix = holder.getView(R.id.et_six);
                keep(etSix, position);
                tv7.setText(dao.getName() + (dao.getRequired().equals("1") ? " *" : "(选填)"));
                if(authInfo!=null&&authInfo.get(dao.getName())!=null) {
                    etSix.setText(authInfo.get(dao.getName()).toString());}

                // This local list hides the String field of the same name inside case 6; one list
                // is made per bind and is shared by that bind's click listener and the dialog
                // handlers.
                final ArrayList<String> selectItem =new ArrayList<>();

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each open starts from the picks in this row's own field, so checks
                        // toggled and then cancelled are dropped, and other rows' picks stay out.
                        selectItem.clear();
                        selectItem.addAll(Arrays.asList(StringUtil.split(etSix.getText().toString(),"|")));
                        final String[] items= StringUtil.split(dao.getTextvalue(),"|");
                        // Drops any pick that is not one of the options, so text that no longer
                        // matches an option is neither checked nor saved again.
                        selectItem.retainAll(Arrays.asList(items));

                        final boolean[] checkedItems = new boolean[items.length];
                        for (int i=0;i<items.length;i++) {
                            // The row's picks are checked.
                            if (selectItem.contains(items[i])) {
                                checkedItems[i]=true;
                            } else {
                                checkedItems[i]=false;
                            }
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(dao.getName());
                        // checkedItems gives the initial checks only; later toggles reach
                        // selectItem through this listener.
                        builder. setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                            public void onClick(DialogInterface dialog, int which,
                                                boolean isChecked) {

                                // Checking appends, so the saved order is the order of picking,
                                // not the order of the options; unchecking removes the first equal
                                // entry.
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
                                // Each comma in StringUtil.stringSpell's output is turned into
                                // "|", the separator the next open splits the field on.
                                etSix.setText(StringUtil.stringSpell(selectMore).toString().replaceAll(",","|"));
                                alertDialog2.dismiss();

                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The field keeps its old picks; the next open rebuilds the list
                                // from the field anyway.
                                selectItem.clear(); //已选项为空
                                alertDialog2.dismiss(); //对话框关闭
                            }
                        });
                        alertDialog2 = builder.create();
                        alertDialog2.show();



                    }

                });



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
     * Keeps the saved values for their fields, also those not shown yet, and redraws every row so
     * they are written into the fields on bind.
     */
    public void setAuthInfo(Map<String, Object> authInfo) {
        this.authInfo = authInfo;
        for (int i = 0; i < dataList.size(); i++) {
            // Rows whose name has no value, or a null one, keep whatever map already holds for
            // that position.
            if (authInfo != null && authInfo.get(dataList.get(i).getName()) != null) {
                map.put(i, authInfo.get(dataList.get(i).getName()).toString());
            }
        }
        // Rebinding every row makes convert write the saved values into the fields that are
        // currently shown.
        notifyDataSetChanged();
    }

    /**
     * Binds a row's field to position: it shows the text kept for position, and what is typed or
     * chosen in it is kept for the position the row shows at the time.
     */
    private void keep(final EditText et, int position) {
        // A fresh EditText has no tag, so each EditText gets exactly one watcher however often it
        // is rebound; adding one on every bind would stack watchers that all write to map.
        if (et.getTag() == null) {
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The tag is read when the text changes, not when the watcher was made, so
                    // after reuse the text goes to the position the row shows now.
                    map.put((Integer) et.getTag(), s.toString());
                }
            });
        }
        et.setTag(position);
        // When nothing is kept for position, setText(null) shows an empty field, and the watcher
        // then stores "" for it.
        et.setText(map.get(position));
    }



    public interface OnItemClickListener{
        void onClickListener(int type);

        void selectImage(String path);

        void removeImage(String path);
    }

    /**
     * Returns field name to typed text, leaving out empty optional fields; returns null after
     * showing a toast at the first empty required field in the form's order.
     */
    public Map<String, String> getEditTextList(){

        // This local map holds the result; this.map is the position-keyed text store. Two fields
        // with the same name end up as one entry holding the later position's text.
        Map<String,String> map = new HashMap<>();

        for (int position = 0; position < dataList.size(); position++){
            if (dataList.get(position).getRequired().equals("1")) {

                // TextUtils.isEmpty treats both a missing entry and "" as empty, so a required
                // field never shown and never preset fails this check.
                if(!TextUtils.isEmpty(this.map.get(position))){
                    map.put(dataList.get(position).getName(),this.map.get(position));
                }else{
                    WarnUtils.toast(mContext,dataList.get(position).getName()+"为空！");
                    return null;
                }
            }else{
                if(!TextUtils.isEmpty(this.map.get(position))){
                    map.put(dataList.get(position).getName(),this.map.get(position));
                }

            }
        }
        return map;
    }


}
