/*
 * Plots the weight of up to seven normal-type records as one smoothed, filled line with month/day
 * labels. The viewport is fixed at 0–200 vertically and seven x slots wide. update reloads the
 * records, rebuilds the chart data and resets the viewport, and it runs both when the view is
 * created and on every resume. Point i of the line is record i of users, and ValueTouchListener
 * uses this to open RecordActivity for a tapped point.
 */
package com.brideren.loseweight.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brideren.loseweight.Constants;
import com.brideren.loseweight.R;
import com.brideren.loseweight.db.DbUserLogic;
import com.brideren.loseweight.model.UserModel;
import com.brideren.loseweight.view.RecordActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

public class SummarizeFragment extends BaseFragment {
    private LineChartView lineChartView;
    private List<UserModel> userModels = new ArrayList<>();
    /**
     * The slice that is actually plotted; its indices match the x positions of the points.
     */
    private List<UserModel> users = new ArrayList<>();
    private int numberOfLines = 1;
    private int maxNumberOfLines = 1;
    /**
     * Fixes the viewport's x range at 0 to 6, however many records exist.
     */
    private int numberOfPoints = 7;
    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];
    private boolean hasAxes = true;//坐标轴
    private boolean hasAxesNames = true;//坐标轴名字
    private boolean hasLines = true;//线
    private boolean hasPoints = true;//点
    private ValueShape shape = ValueShape.CIRCLE;//形状
    private boolean isFilled = true;//是否填充
    private boolean hasLabels = true;//显示数字
    private boolean isCubic = true;//曲线是否平滑--true为平滑曲线
    /**
     * Left false, so setPointColor is skipped and the ChartUtils colour table goes unused.
     */
    private boolean pointsHaveDifferentColor;
    private boolean hasLabelForSelected = true;//选择点显示数值
    private LineChartData lineData;
    private LineChartData data;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summarize,null);
        lineChartView = (LineChartView) view.findViewById(R.id.chart);
        lineChartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.mLeftMenu != null){
                    Constants.mLeftMenu.closeMenu();
                }
            }
        });
        update();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }
    public void update(){
        userModels = DbUserLogic.getUserByType(Constants.USER_TPYE_NORMAL);
        // Takes the first seven records in the order the query returns them: 10 records plot
        // indices 0–6, and 3 records plot all three. subList gives a view backed by userModels.
        if (userModels.size()>=7){
            users = userModels.subList(0,7);
        }else {
             users = userModels;
        }
        lineChartView.setOnValueTouchListener(new ValueTouchListener());
        generateValues();
        generateData();
        // Disable viewport recalculations so the fixed viewport below is kept.
        lineChartView.setViewportCalculationEnabled(false);
        // Applied after the data is set and viewport calculation is switched off, so the chart
        // keeps this fixed range.
        resetViewport();
    }
    private void resetViewport() {
        // Reset viewport height range to (0,200)
        final Viewport v = new Viewport(lineChartView.getMaximumViewport());
        v.bottom =0;
        v.top = 200;
        v.left = 0;
        // With fewer than seven records, the right-hand slots stay empty.
        v.right = numberOfPoints - 1;
        lineChartView.setMaximumViewport(v);
        lineChartView.setCurrentViewport(v);
    }
    private void generateData() {
        // Formats time_since1970, in milliseconds, as month/day text for the x-axis labels.
        final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        List<AxisValue> mAxisValues = new ArrayList<AxisValue>();
        List<Line> lines = new ArrayList<Line>();


        for (int i = 0; i < numberOfLines; ++i) {
            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < users.size(); ++j) {
                // x is the index j and y is the record's weight field, not startWt; the axis value
                // at j carries the same record's date.
                values.add(new PointValue(j, users.get(j).weight));
                Log.i("weight",""+users.get(j).weight);
                mAxisValues.add(new AxisValue(j).setLabel(sdf.format(users.get(j).time_since1970)));
                Log.i("tag", sdf.format(users.get(j).time_since1970));
            }
            Line line = new Line(values);
            line.setColor(Color.parseColor("#FA6D3F"));
            line.setShape(shape);
            line.setCubic(isCubic);
            line.setFilled(isFilled);
            line.setHasLabels(hasLabels);
            line.setSquare(true);
            // With this on, a point's value label appears only while that point is selected.
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            if (pointsHaveDifferentColor){
                line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
            }
            lines.add(line);
        }
        data = new LineChartData(lines);
        if (hasAxes){
            Axis axisX = new Axis();
            axisX.setValues(mAxisValues);
            Axis axisY = new Axis().setHasLines(true);
            //设置坐标轴名字
            if (hasAxesNames){
                // Axis titles for the date and the weight in kilograms.
                axisX.setName("日期/年月日");
                axisY.setName("体重/KG");
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        }else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        lineChartView.setLineChartData(data);
    }

    private void generateValues() {
        for (int i = 0; i < maxNumberOfLines; ++i) {
            for (int j = 0; j < numberOfPoints; ++j) {
                randomNumbersTab[i][j] = (float) Math.random() * 100f;
            }
        }
        }
        private class ValueTouchListener implements LineChartOnValueSelectListener {

            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
                // pointIndex is the x index j from generateData, so it picks the same record that
                // was plotted there.
                UserModel userModel = users.get(pointIndex);
                if (userModel != null){
                    Intent intent = new Intent(getActivity(), RecordActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user",  userModel);
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onValueDeselected() {
            }

        }
}
