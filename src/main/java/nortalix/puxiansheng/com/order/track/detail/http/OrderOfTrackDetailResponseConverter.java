package nortalix.puxiansheng.com.order.track.detail.http;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.ResponseBody;

import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailResponse;
import nortalix.puxiansheng.com.order.transfer.detail.http.OrderOfTransferDetailResponseConverter;

import retrofit2.Converter;

/**
 * The detail reply is the same as the transfer order's, so it is parsed by
 * OrderOfTransferDetailResponseConverter and copied over. Null when the body is not JSON.
 */
public class OrderOfTrackDetailResponseConverter implements Converter<ResponseBody, OrderOfTrackDetailResponse> {

    @Override
    public OrderOfTrackDetailResponse convert(@NonNull ResponseBody value) throws IOException {
        OrderOfTransferDetailResponse parsed = new OrderOfTransferDetailResponseConverter().convert(value);
        if (parsed == null) {
            return null;
        }
        OrderOfTrackDetailResponse response = new OrderOfTrackDetailResponse();
        response.setCode(parsed.getCode());
        response.setMsg(parsed.getMsg());
        response.setOrderOfTransfer(parsed.getOrderOfTransfer());
        return response;
    }
}
