/*
 * Callback receiving a chain's step objects and the raw responses collected.
 */
package adr.seasia.gfi.com.reqapi;

import java.util.List;

public interface IReqAPIChainFinish {
    /**
     * 資料傳送完成 通知
     */
    void notifyFinish(List<IPostTaskExecuteDetail> postTaskExecuteDetails, List<String> result);
}
