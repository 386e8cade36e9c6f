/*
 * Shows a grid of six fixed report reasons and hands the adapter's data back to the screen that
 * opened it. startAction launches this activity for a result with request code 100. initView
 * builds the adapter, wires the close and submit views to onClick, and loads the reasons into the
 * grid. Submit returns result code 1001 with the data under "report", while close just finishes.
 */
package com.quavevia.manyshops.activity.follow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.adapter.ReportAdapter;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.model.Report;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity implements View.OnClickListener{
    private GridView grideView;
    private ImageView delete;
    private TextView submit;
    private ReportAdapter reportAdapter;
    /**
     * The caller gets this code only after submit; closing through the delete view finishes
     * without calling setResult.
     */
    public static final int  RESULT_CODE = 1001;
    public  static void startAction(Activity activity) {
        Intent intent = new Intent(activity, ReportActivity.class);
        activity.startActivityForResult(intent, 100);
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView() {
        reportAdapter=new ReportAdapter(this);
        grideView=(GridView)findViewById(R.id.report_grid);
        delete=(ImageView)findViewById(R.id.report_delete);
        submit=(TextView)findViewById(R.id.report_submit);
        delete.setOnClickListener(this);
        submit.setOnClickListener(this);
        grideView.setAdapter(reportAdapter);
        // Each reason carries a string tag from "1" to "6" and a display name; the list is built
        // fresh on every initView call.
        reportAdapter.addFirst(getData());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void refreshData(int flag) {

    }
    private List<Report> getData(){
        List<Report> list=new ArrayList<>();
        Report r1=new Report();
        r1.setTag("1");
        r1.setName("虚假房源");
        list.add(r1);

        Report r2=new Report();
        r2.setTag("2");
        r2.setName("虚假客源");
        list.add(r2);
        Report r3=new Report();
        r3.setTag("3");
        r3.setName("签约爽约");
        list.add(r3);
        Report r4=new Report();
        r4.setTag("4");
        r4.setName("带看爽约");
        list.add(r4);
        Report r5=new Report();
        r5.setTag("5");
        r5.setName("跳单投诉");
        list.add(r5);
        Report r6=new Report();
        r6.setTag("6");
        r6.setName("未按照承若分佣");
        list.add(r6);
        return list;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.report_delete:
                finish();
                break;
            case R.id.report_submit:
                // The activity's own launch intent is reused as the result carrier, so any extras
                // the caller put in it come back too.
                Intent intent = getIntent();
                intent.putExtra("report",reportAdapter.getdata());

                setResult(RESULT_CODE,intent);
                finish();
                break;
        }

    }
}
