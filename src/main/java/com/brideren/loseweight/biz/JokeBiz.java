/*
 * Fetches a page of jokes and reports the outcome by broadcast rather than by a return value.
 * queryJoke sends an asynchronous GET, and parserJokeList turns the body into JokeModel objects.
 * An ACTION_JOKE Intent then carries the RESULT code and, on success, the list under DATAS.
 * AppLogic must already hold a Context, because both callbacks send through it.
 */
package com.brideren.loseweight.biz;

import android.content.Intent;
import android.util.Log;

import com.brideren.loseweight.AppLogic;
import com.brideren.loseweight.Constants;
import com.brideren.loseweight.model.JokeModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JokeBiz {

    /**
     * Returns at once. Offset and limit go into the URL, so offset 20 and limit 10 give
     * ...&offset=20&limit=10, and they are also added as request parameters.
     */
    public static void queryJoke(final int offset, int limit) {
        try {
            String url = Constants.BaseUrl + "index.php?r=list/duanzi&offset=" + offset + "&limit=" + limit;
            // Timeout of 60 * 1000 = 60000 milliseconds.
            HttpUtils httpUtils = new HttpUtils(60 * 1000);
            RequestParams requestParams = new RequestParams();
            requestParams.addQueryStringParameter("offse", String.valueOf(offset));
            requestParams.addQueryStringParameter("limit", String.valueOf(limit));
            httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // 请求成功
                    ArrayList<JokeModel> jokes = new ArrayList<JokeModel>();
                    String result = responseInfo.result;
                    try {
                        Log.i("jokelist",result);
                        // parserJokeList catches its own errors, so a bad body leaves an empty
                        // list here.
                        jokes = parserJokeList(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs in finally, so any response that reaches onSuccess is reported as
                        // RESULT_OK, even with an empty list.
                        Intent intent = new Intent(Constants.ACTION_JOKE);
                        intent.putExtra(Constants.DATAS, jokes);
                        intent.putExtra(Constants.RESULT, Constants.RESULT_OK);
                        AppLogic.getAppContext().sendBroadcast(intent);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // 请求失败
                            Intent failureIntent=new Intent(Constants.ACTION_JOKE);
                            failureIntent.putExtra(Constants.RESULT,Constants.RESULT_FAIRUE);
                            AppLogic.getAppContext().sendBroadcast(failureIntent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * 解析笑话列表
     */

    public static ArrayList<JokeModel> parserJokeList(String result)  {
        ArrayList<JokeModel> jokes = new ArrayList<JokeModel>();
        try {
            JSONObject rootObject = new JSONObject(result);
            // Expects {"error":0,"result":{"data":[...]}}. A non-zero error or JSON that fails to
            // parse gives an empty list instead of an exception.
            int errorCode = rootObject.getInt("error");
            Log.i("info",errorCode+"");
            if (errorCode == 0) {
                JSONObject resultObject = rootObject.getJSONObject("result");
                JSONArray topicList = resultObject.getJSONArray("data");
                for (int i = 0; i < topicList.length(); i++) {
                    // An array entry that is not an object is skipped by this catch.
                    try {
                        JSONObject jsonObjectTopic = topicList.getJSONObject(i);
                        int joke_id = 0;
                        String joke_content = "";
                        long time_since1970= 0;
                        // A failed field stops the reads after it, so earlier values survive: with
                        // joke_content missing, the item keeps its joke_id but gets an empty
                        // joke_content and time 0.
                        try {
                            joke_id = jsonObjectTopic.getInt("joke_id");
                            joke_content = jsonObjectTopic.getString("joke_content");
                            time_since1970 = jsonObjectTopic.getLong("time_since1970");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JokeModel jokeModel = new JokeModel();
                        jokeModel.joke_id = joke_id;
                        jokeModel.joke_content = joke_content;
                        jokeModel.time_since1970 = time_since1970;

                        jokes.add(jokeModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jokes;
    }
}
