/*
 * Decides how the replies of the transfer-order detail screen are parsed. Retrofit passes each
 * call's declared response type to responseBodyConverter. For five reply types, from this package
 * and from the ads, contact, contract and receivable packages, it returns a new converter each
 * time it is asked. create is only a shorthand for the constructor.
 */
package nortalix.puxiansheng.com.order.transfer.detail.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import nortalix.puxiansheng.com.ads.http.AdsResourceResponse;
import nortalix.puxiansheng.com.ads.http.AdsResourceResponseConverter;
import nortalix.puxiansheng.com.base.http.BaseConverterFactory;
import nortalix.puxiansheng.com.contact.http.ContactsResponse;
import nortalix.puxiansheng.com.contact.http.ContactsResponseConverter;
import nortalix.puxiansheng.com.contract.http.ContractOfTransferResponse;
import nortalix.puxiansheng.com.contract.http.ContractOfTransferResponseConverter;
import nortalix.puxiansheng.com.receivable.http.ReceivablesResponse;
import nortalix.puxiansheng.com.receivable.http.ReceivablesResponseConverter;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses each response type below with its own converter and leaves every other type,
 * BaseHttpResponse included, to BaseConverterFactory. Types are matched exactly.
 */
public class OrderOfTransferDetailConverterFactory extends BaseConverterFactory {

    public static OrderOfTransferDetailConverterFactory create() {
        return new OrderOfTransferDetailConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Types are compared by identity, so a subclass of one of these classes, or a
        // parameterized type, matches none of the branches and falls through to the base factory.
        if (type == OrderOfTransferDetailResponse.class) {
            return new OrderOfTransferDetailResponseConverter();
        } else if (type == AdsResourceResponse.class) {
            return new AdsResourceResponseConverter();
        } else if (type == ContactsResponse.class) {
            return new ContactsResponseConverter();
        } else if (type == ContractOfTransferResponse.class) {
            return new ContractOfTransferResponseConverter();
        } else if (type == ReceivablesResponse.class) {
            return new ReceivablesResponseConverter();
        }
        // For anything not listed, the base class's handling applies unchanged, so whatever it
        // returns or rejects also holds for types this factory does not know.
        return super.responseBodyConverter(type, annotations, retrofit);
    }
}
