/*
 * Converts each full record to its upload form with asHistoryPlayRecord and sends the whole list
 * as one JSON string in a single AccountRequest call. The server's IOTPostResponse is not
 * inspected: any success becomes onSuccess(null) and an error is passed on unchanged, and both
 * allow a null caller callback. Nothing is saved or retried here.
 */
package com.ximalaya.ting.android.car.carbusiness.module.history;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.base.util.JsonUtils;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.AccountRequest;
import com.ximalaya.ting.android.car.opensdk.model.IOTPostResponse;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTHistoryPlayRecord;
import com.ximalaya.ting.android.car.opensdk.model.history.IOTHistoryPlayRecordFull;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends play records to the server as a JSON list of IOTHistoryPlayRecord.
 */
public class RecordUploader {

    private static final SingletonHolder<RecordUploader> instanceHolder = new SingletonHolder<RecordUploader>() {
        @Override
        protected RecordUploader create() {
            return new RecordUploader();
        }
    };

    public static RecordUploader getInstance() {
        return instanceHolder.get();
    }

    private RecordUploader() {
    }

    public void uploadRecords(List<IOTHistoryPlayRecordFull> records, final ResultCallback<Void> callback) {
        List<IOTHistoryPlayRecord> playRecords = new ArrayList<>();
        // One request per call whatever the list size, so an empty list still makes a request.
        // records must not be null.
        for (IOTHistoryPlayRecordFull record : records) {
            playRecords.add(record.asHistoryPlayRecord());
        }
        AccountRequest.uploadPlayHistory(JsonUtils.toJson(playRecords), new ResultCallback<IOTPostResponse>() {
            @Override
            public void onSuccess(IOTPostResponse res) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(ErrorResponse status) {
                if (callback != null) {
                    callback.onError(status);
                }
            }
        });
    }
}
