/*
 * Chooses a JSON converter for each task reply type when Retrofit asks for a response body
 * converter. Each of the four task types gets a new converter written for it; BaseHttpResponse and
 * every other type fall through to the base factory.
 */
package nortalix.puxiansheng.com.task.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import nortalix.puxiansheng.com.base.http.BaseConverterFactory;
import nortalix.puxiansheng.com.task.http.convertor.FollowTasksConverter;
import nortalix.puxiansheng.com.task.http.convertor.FutureTasksConverter;
import nortalix.puxiansheng.com.task.http.convertor.TaskResponseConverter;
import nortalix.puxiansheng.com.task.http.convertor.TasksConverter;
import nortalix.puxiansheng.com.task.http.resp.FollowTasksResponse;
import nortalix.puxiansheng.com.task.http.resp.FutureTasksResponse;
import nortalix.puxiansheng.com.task.http.resp.TaskResponse;
import nortalix.puxiansheng.com.task.http.resp.TasksResponse;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Sends the three task list response types and the single task response to their own JSON
 * converters. Every other type goes to BaseConverterFactory.
 */
public class TaskConverterFactory extends BaseConverterFactory {

    public static TaskConverterFactory create() {
        return new TaskConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        // These are identity comparisons on the Type, so only the exact class matches and a
        // subclass or a parameterized type falls through. TasksResponse is parsed by
        // TasksConverter, so getTasks and getOperationTasks both expect the nested data.list.data
        // layout.
        if(type == TasksResponse.class){
            return new TasksConverter();
        }

        if(type == FollowTasksResponse.class){
            return new FollowTasksConverter();
        }

        if (type == FutureTasksResponse.class) {
            return new FutureTasksConverter();
        }

        if (type == TaskResponse.class) {
            return new TaskResponseConverter();
        }
        return super.responseBodyConverter(type, annotations, retrofit);
    }


}
