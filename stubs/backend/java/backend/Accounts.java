// Part of the backend stand-in (see Backend.java): sign-in, profile and permissions, passwords, the app version.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

final class Accounts {

    private Accounts() {
    }

    static void register(Backend b) {
        b.open("api/sys/login", r -> {
            JsonObject a = find(b, "user", r.get("user"));
            if (a == null || !a.get("password").getAsString().equals(r.get("password"))) {
                return Backend.fail(1, "账号或密码错误");
            }
            JsonObject p = a.getAsJsonObject("profile");
            JsonObject d = new JsonObject();
            d.addProperty("token", b.issueToken(a));
            d.addProperty("org_mains", a.get("org_mains").getAsString());
            d.addProperty("staff_number", p.get("staff_number").getAsString());
            d.addProperty("staff_name", p.get("staff_name").getAsString());
            d.addProperty("staff_duty", p.get("staff_duty").getAsString());
            d.addProperty("staff_org", p.get("staff_org").getAsString());
            long expire = System.currentTimeMillis() / 1000 + 7 * 24 * 3600;
            d.addProperty("expire_time", String.valueOf(expire));
            d.addProperty("expire_time_int", String.valueOf(expire));
            return Backend.ok(d);
        });
        // raw JSON {"permission":[...]}: the profile with the asked permissions the account holds;
        // form token=...: whether that token is still good
        b.signedIn("api/sys/user/info", r -> {
            if (r.form.containsKey("token") && !r.contentType.startsWith("application/json")) {
                JsonObject holder = b.tokens.get(r.get("token"));
                return holder != null ? Backend.ok(holder.getAsJsonObject("profile")) : Backend.fail(2, "登录已失效，请重新登录");
            }
            JsonObject profile = r.account.getAsJsonObject("profile").deepCopy();
            JsonArray held = r.account.getAsJsonArray("permission");
            JsonArray granted = new JsonArray();
            JsonElement asked = r.body.length == 0 ? null : new JsonParser().parse(r.text()).getAsJsonObject().get("permission");
            for (JsonElement p : asked == null ? held : asked.getAsJsonArray()) {
                if (held.contains(p)) {
                    granted.add(p);
                }
            }
            for (JsonElement p : held) {
                if (!p.getAsString().startsWith("api/") && !granted.contains(p)) {
                    granted.add(p); // a tile code of the app's own (e.g. "8"), which it never asks for by name
                }
            }
            profile.add("permission", granted);
            return Backend.ok(profile);
        });
        b.signedIn("api/sys/newVersion", r -> Backend.ok(b.object("app_version")));
        b.open("api/sys/send_sms", r -> {
            JsonObject a = find(b, "mobile", r.get("staff_mobile"));
            if (a == null) {
                return Backend.fail(1, "手机号未注册");
            }
            // The six-digit code is only stored on the account and printed to standard output; no
            // text message is sent, unlike a live SMS service, so the code must be read from the
            // log or from the account's sms_code field.
            String code = String.format("%06d", new Random().nextInt(1000000));
            a.addProperty("sms_code", code);
            System.out.println("backend: SMS to " + r.get("staff_mobile") + ": " + code);
            return Backend.ok("验证码已发送", null);
        });
        b.open("api/sys/reset_password", r -> {
            JsonObject a = find(b, "mobile", r.get("staff_mobile"));
            if (a == null || !a.has("sms_code") || !a.get("sms_code").getAsString().equals(r.get("sms_code"))) {
                return Backend.fail(1, "验证码错误");
            }
            a.remove("sms_code");
            a.addProperty("password", r.get("pwd_new"));
            b.tokens.values().removeIf(t -> t == a);
            return Backend.ok("密码重置成功", null);
        });
        b.signedIn("api/sys/user/change_password", r -> {
            if (!r.account.get("password").getAsString().equals(r.get("old_pwd"))) {
                return Backend.fail(1, "原密码错误");
            }
            r.account.addProperty("password", r.get("pwd_new"));
            return Backend.ok("密码修改成功", null);
        });
        b.open("download/app.apk", r -> Backend.raw(Files.readAllBytes(Paths.get(Backend.dir(), "app.apk")),
                "application/vnd.android.package-archive"));
    }

    static JsonObject find(Backend b, String key, String value) {
        for (JsonElement e : b.array("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (value != null && value.equals(a.get(key).getAsString())) {
                return a;
            }
        }
        return null;
    }
}
