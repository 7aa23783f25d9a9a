/*
 * Binds paper-role records into RecyclerView rows and opens a marking screen when a row button is
 * clicked. Each row shows either a progress bar against a work limit or a plain finished count.
 * setData supplies the list, task type and teacher name, then refreshes the list. onBindViewHolder
 * picks the row style and button text and attaches StartClickListener, ContinueClickListener or
 * ReviewClickListener, and each of these calls startMarking with the row position. Values such as
 * paperId, projectId, versionType and buttonState live in adapter-wide fields, so they hold
 * whatever the most recently bound or clicked row wrote.
 */
package com.allelia.app.mark.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allelia.app.mark.MarkActivity;
import com.allelia.app.mark.MarkXinePingActivity;
import com.allelia.app.mark.R;
import com.allelia.app.mark.model.BasePaperRoleModel;
import com.allelia.app.mark.utils.SpUtils;

import java.text.NumberFormat;
import java.util.List;

public class PaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BasePaperRoleModel.Paperrole> paperRoles;

    private final Context context;
    /**
     * Copied from a record in onBindViewHolder and again in startMarking; one set of fields serves
     * all rows, not one per row.
     */
    private String teacherId;
    /**
     * Set only in startMarking, just before it goes into the intent.
     */
    private String itemId;
    private String paperId;
    private String markRole;
    /**
     * projectId and versionType are read from SpUtils only in onBindViewHolder, so startMarking
     * sends the values from the last bind.
     */
    private String projectId;
    private int versionType;
    private String teacherName;
    private String itemName;
    private String roleId;
    private String itemFlags;
    /**
     * buttonState starts from taskType (0 to 3) and may be overwritten to 2 or 3 in the unlimited
     * style; ReviewClickListener reads it, so it reflects the last row bound.
     */
    int maxWorkCount,finishCount,buttonState;
    float progressPercent;
    /**
     * Package-private so StartClickListener can log it.
     */
    String taskType;

    public PaperListAdapter(Context context, String teacherId) {
        this.context = context;
        this.teacherId = teacherId;
    }

    /**
     * tasktype must be non-null whenever the list has rows, because onBindViewHolder calls
     * taskType.equals on it; a null list gives zero rows.
     */
    public void setData(List<BasePaperRoleModel.Paperrole> paperRoles,String tasktype,String teacherName) {
        this.paperRoles = paperRoles;
        this.taskType=tasktype;
        this.teacherName=teacherName;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout; attachToRoot is false because RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.papger_listview_itmes, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        System.out.println("onBindViewHolder" + position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // An empty or null list binds nothing, but getItemCount is 0 in those cases anyway.
            if (paperRoles != null && paperRoles.size() > 0) {
                BasePaperRoleModel.Paperrole paperrole = paperRoles.get(position);
                if (paperrole != null) {
                    paperId = paperrole.getPaperid();
                    markRole = paperrole.getMarkrole();
                    itemName = paperrole.getItemname();
                    roleId = paperrole.getRoleid();
                    itemFlags = paperrole.getItemflags();
                    // Example: "90" gives 1, "92" gives 2, and any other value, such as "5", gives
                    // 3.
                    if(taskType.equals("0")){
                        buttonState=0;
                    }else if(taskType.equals("90")){
                        buttonState=1;
                    }else if(taskType.equals("92")){
                        buttonState=2;
                    }else {
                        buttonState=3;
                    }
                     // Re-read from SpUtils on every bind, so changes made there show up on the
                     // next bind.
                     projectId = (String) SpUtils.get(context, "usermark", "projectid", "");
                    versionType=(int) SpUtils.get(context,"usermark","vertion_type", 0);
                    // Paper and item names are joined with no separator, e.g. "A" and "B" give
                    // "AB".
                    if (!TextUtils.isEmpty(paperrole.getPapername()) && !TextUtils.isEmpty(paperrole.getItemname())) {
                        itemHolder.titleText.setText(paperrole.getPapername() + paperrole.getItemname());
                    } else if (!TextUtils.isEmpty(paperrole.getPapername())) {
                        itemHolder.titleText.setText(paperrole.getPapername());
                    } else if (!TextUtils.isEmpty(paperrole.getItemname())) {
                        itemHolder.titleText.setText(paperrole.getItemname());
                    } else {
                        itemHolder.titleText.setText("");
                    }
                    // A max work count that is empty, 0 or 1000000 is shown as an unlimited task
                    if (!TextUtils.isEmpty(paperrole.getTeacherMaxWorkCnt()) && Integer.parseInt(paperrole.getTeacherMaxWorkCnt()) > 0 && Integer.parseInt(paperrole.getTeacherMaxWorkCnt()) != 1000000) {
                        // Every count string goes through Integer.parseInt, so a non-numeric value
                        // throws NumberFormatException during the bind.
                        maxWorkCount = Integer.parseInt(paperrole.getTeacherMaxWorkCnt());
                        itemHolder.styleOneLayout.setVisibility(View.VISIBLE);
                        itemHolder.styleTwoLayout.setVisibility(View.GONE);
                        // An empty finishcnt counts as none finished.
                        if (!TextUtils.isEmpty(paperrole.getFinishcnt())) {
                             // With a limit of 120: 0 shows start, 40 shows continue, and 120 or
                             // 130 shows review. A negative count matches none of these, so the
                             // button keeps the text of the recycled view.
                             finishCount = Integer.parseInt(paperrole.getFinishcnt());
                            if (Integer.parseInt(paperrole.getFinishcnt()) == 0) {
                                itemHolder.startButton.setText(context.getString(R.string.start_look_paper));
                            } else {
                                if (!TextUtils.isEmpty(paperrole.getTeacherMaxWorkCnt()) && Integer.parseInt(paperrole.getFinishcnt()) >= Integer.parseInt(paperrole.getTeacherMaxWorkCnt())) {
                                    itemHolder.startButton.setText(context.getString(R.string.review_paper));
                                } else if (Integer.parseInt(paperrole.getFinishcnt()) > 0 && !TextUtils.isEmpty(paperrole.getTeacherMaxWorkCnt()) && Integer.parseInt(paperrole.getFinishcnt()) < Integer.parseInt(paperrole.getTeacherMaxWorkCnt())) {
                                    itemHolder.startButton.setText(context.getString(R.string.continue_look_paper));
                                }
                            }
                        } else {
                            finishCount = 0;
                            itemHolder.startButton.setText(context.getString(R.string.start_look_paper));
                        }

                         // Casting to float before dividing avoids integer division (30/120 would
                         // be 0). maxWorkCount is above 0 in this branch, so there is no division
                         // by zero. Example: 30/120 gives 25.0, 150/120 gives 125 which is clamped
                         // to 100, and a negative count is clamped to 0.
                         progressPercent = (float) finishCount / maxWorkCount * 100;
                        if (progressPercent > 100) {
                            progressPercent = 100;
                        }
                        if (progressPercent < 0) {
                            progressPercent = 0;
                        }
                        itemHolder.progressBar.setProgress((int) progressPercent);
                        // Example: 40 of 120 gives 33.333…, which formatProgress turns into
                        // "33.33", so the text reads "进度：33.33% (40/120)".
                        String progress = "进度：" + formatProgress(progressPercent) + "% (" + finishCount + "/" + maxWorkCount + ")";
                        itemHolder.progressText.setText(progress);
                        // In this style only startButton gets a listener.
                        itemHolder.startButton.setOnClickListener(new StartClickListener(this, position));
                    } else if (TextUtils.isEmpty(paperrole.getTeacherMaxWorkCnt()) || Integer.parseInt(paperrole.getTeacherMaxWorkCnt()) == 0 || Integer.parseInt(paperrole.getTeacherMaxWorkCnt()) == 1000000) {
                        itemHolder.styleOneLayout.setVisibility(View.GONE);
                        itemHolder.styleTwoLayout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(paperrole.getFinishcnt())) {

                            // The comment_count format is filled with the raw finishcnt string,
                            // not the parsed number.
                            itemHolder.finishCountText.setText(String.format(context.getString(R.string.comment_count), paperrole.getFinishcnt()));
                            if (Integer.parseInt(paperrole.getFinishcnt()) == 0) {
                                // These assignments overwrite the taskType value.
                                // ReviewClickListener treats 2 as a plain start and any other
                                // value as a review.
                                buttonState=2;
                                itemHolder.continueButton.setVisibility(View.INVISIBLE);
                                itemHolder.reviewButton.setText(context.getString(R.string.start_look_paper));
                            } else if (Integer.parseInt(paperrole.getFinishcnt()) > 0) {
                                buttonState=3;
                                // continueButton stays invisible in both cases, so reviewButton
                                // carries the action: labelled start at 0 and continue above 0.
                                // Its visibility is set only in the second case.
                                itemHolder.continueButton.setVisibility(View.INVISIBLE);
                                itemHolder.continueButton.setText(context.getString(R.string.continue_look_paper));
                                itemHolder.reviewButton.setVisibility(View.VISIBLE);
                                itemHolder.reviewButton.setText(context.getString(R.string.continue_look_paper));
                            }
                        }
                        // Listeners are attached even when finishcnt is empty; in that case the
                        // count text and button labels are left as the recycled view had them.
                        itemHolder.continueButton.setOnClickListener(new ContinueClickListener(this, position));
                        itemHolder.reviewButton.setOnClickListener(new ReviewClickListener(this, position));
                    }
                }
            }

        }
    }

    /**
     * Looks up each child view once per inflated row, so rebinding reuses the references instead
     * of searching the view tree.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final Button startButton;
        private final TextView finishCountText;
        private final TextView progressText;
        private final Button reviewButton;
        private final Button continueButton;
        private final LinearLayout styleOneLayout;
        private final LinearLayout styleTwoLayout;
        private final ProgressBar progressBar;

        public ItemViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.itmes_id_tv_title);
            finishCountText = view.findViewById(R.id.itmes_tv_finishe_count);
            progressText = view.findViewById(R.id.itmes_tv_show_progress);
            startButton = view.findViewById(R.id.itmes_btn_start);
            reviewButton = view.findViewById(R.id.itmes_btn_review);
            continueButton = view.findViewById(R.id.itmes_btn_continue);
            progressBar = view.findViewById(R.id.look_progress);
            styleOneLayout = view.findViewById(R.id.itmes_style_one);
            styleTwoLayout = view.findViewById(R.id.itmes_style_two);
        }
    }

    /**
     * Opens the marking screen for the row at position with its ids as extras. paperType is 1 to
     * mark, 3 to review, and 0 when no case below matches, e.g. a negative or empty finished count
     * in the limited case.
     */
    final void startMarking(int position, boolean isReView) {
        int paperType=0;
        // The position was captured at bind time, so if setData has since replaced the list it
        // indexes the new list.
        BasePaperRoleModel.Paperrole paperrole = paperRoles.get(position);
        if (paperrole != null) {
            // Overwrites the shared row fields again, so the intent carries this row's ids rather
            // than those of the last bound row.
            itemId = paperrole.getItemid();
            paperId = paperrole.getPaperid();
            markRole = paperrole.getMarkrole();
            itemName = paperrole.getItemname();
            roleId = paperrole.getRoleid();
            itemFlags = paperrole.getItemflags();


            // The checks run in order and later ones win. Example with limit 120: 120 finished
            // gives 3, 40 gives 1. An empty finishcnt matches no case.
            if (!TextUtils.isEmpty(paperrole.getTeacherMaxWorkCnt()) && Integer.parseInt(paperrole.getTeacherMaxWorkCnt()) > 0 && Integer.parseInt(paperrole.getTeacherMaxWorkCnt()) != 1000000) {
                if (!TextUtils.isEmpty(paperrole.getFinishcnt())) {
                    if (Integer.parseInt(paperrole.getFinishcnt()) == 0) {
                        paperType=1;
                    }
                    if (Integer.parseInt(paperrole.getFinishcnt()) >= Integer.parseInt(paperrole.getTeacherMaxWorkCnt())){
                        paperType=3;
                    }
                    if (Integer.parseInt(paperrole.getFinishcnt()) > 0 && (Integer.parseInt(paperrole.getFinishcnt()) < Integer.parseInt(paperrole.getTeacherMaxWorkCnt()))) {
                        paperType=1;
                    }
                }


            } else if (TextUtils.isEmpty(paperrole.getTeacherMaxWorkCnt()) || Integer.parseInt(paperrole.getTeacherMaxWorkCnt()) == 0 || Integer.parseInt(paperrole.getTeacherMaxWorkCnt()) == 1000000) {

                        // Without a limit, any count of 0 or more gives 1; a negative or empty
                        // count leaves 0.
                        if (!TextUtils.isEmpty(paperrole.getFinishcnt())) {
                    if (Integer.parseInt(paperrole.getFinishcnt()) == 0) {
                        paperType=1;

                    }
                    if (Integer.parseInt(paperrole.getFinishcnt()) > 0) {

                        paperType=1;

                    }
                }
                // isReView is only honoured in the unlimited branch; the limited branch ignores
                // it.
                if (isReView){
                    paperType=3;
                }
            }
            Intent intent;
            // versionType 1 opens MarkActivity, 2, 3 or 4 open MarkXinePingActivity, and any other
            // value, including the default 0, opens MarkActivity.
            if (versionType==1){
                intent = new Intent(context, MarkActivity.class);
            }else {
                if (versionType==2||versionType==3||versionType==4){
                    intent = new Intent(context, MarkXinePingActivity.class);
                }else {
                    intent = new Intent(context, MarkActivity.class);
                }
            }

                // taskType and teacherName come from setData, and projectId from the last bind;
                // the other ids were just set from this row.
                intent.putExtra("teacherid", teacherId);
                intent.putExtra("itemid", itemId);
                intent.putExtra("paperid", paperId);
                intent.putExtra("markrole", markRole);
                intent.putExtra("projectid", projectId);
                intent.putExtra("teachername", teacherName);
                intent.putExtra("itemname", itemName);
                intent.putExtra("roleid", roleId);
                intent.putExtra("Itemflags", itemFlags);
                intent.putExtra("tasktype", taskType);
                intent.putExtra("papertype", paperType);
                context.startActivity(intent);

        }


    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is not called before setData.
        return paperRoles == null ? 0 : paperRoles.size();
    }

    public String formatProgress(float progress) {
        // Uses the device locale, so the decimal separator and grouping follow it. At most two
        // fraction digits are kept and trailing zeros are dropped, e.g. 100.0 gives "100" and
        // 33.333 gives "33.33".
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        String s = nf.format(progress);
        if (TextUtils.isEmpty(s)) {
            s = "";
        }
        return s;

    }
}
