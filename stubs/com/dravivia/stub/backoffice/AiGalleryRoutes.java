// Back-office stand-in, AI gallery part: the shop's learned goods pictures (list, save, delete a
// goods or a picture; each change raises the goods' version) and the picture store the app uploads
// to (multipart POST file/upload answers the picture's address; GET files/<name> gives its bytes).
// Also the AI plugin's releases (AiAppRelease/getLastRelease, PluginManager): the newest release of
// the asked system, channel and SDK type, its package (a placeholder zip) served from the same store.
package com.dravivia.stub.backoffice;

import com.dravivia.stub.backoffice.BackOfficeServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.dravivia.stub.backoffice.Store.lng;
import static com.dravivia.stub.backoffice.Store.same;
import static com.dravivia.stub.backoffice.Store.str;

final class AiGalleryRoutes {
    private final Routes rt;
    private final Store s;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    AiGalleryRoutes(Routes rt) {
        this.rt = rt;
        this.s = rt.s;
    }

    void register() {
        for (JsonObject release : s.t("aiAppReleases")) files.put(str(release, "fileName"), pluginPackage(release));
        rt.on("AiAppRelease/getLastRelease", r -> {
            JsonObject last = s.where("aiAppReleases", x -> same(x, "systemType", r.p("systemType")) && same(x, "channelName", r.p("channelName"))
                    && same(x, "sdkType", r.p("sdkType"))).stream().max(Comparator.comparingLong(x -> lng(x, "versionCode"))).orElse(null);
            if (last == null) throw new BackOfficeServer.Fail(40400, "no release for " + r.p("channelName") + " " + r.p("sdkType"));
            JsonObject o = Routes.strip(last, "fileName");
            o.addProperty("file", r.base + "files/" + str(last, "fileName"));
            return o;
        });
        rt.on("AiGoodsGallery/list", r -> rt.page(r, s.where("aiGalleries", g -> same(g, "shopId", r.p("shopId"))
                && (r.p("keyword") == null || String.valueOf(str(g, "barcode")).contains(r.p("keyword"))))));
        rt.on("AiGoodsGallery/save", r -> {
            String barcode = r.p("barcode");
            JsonObject g = s.first("aiGalleries", x -> same(x, "shopId", r.p("shopId")) && same(x, "barcode", barcode));
            if (g == null) {
                g = new JsonObject();
                g.addProperty("shopId", r.l("shopId", 0));
                g.addProperty("barcode", barcode);
                JsonObject goods = s.first("goods", x -> same(x, "shopId", r.p("shopId")) && same(x, "barcode", barcode));
                g.addProperty("name", goods == null ? barcode : str(goods, "name"));
                g.addProperty("version", 0);
                g.add("urlList", new JsonArray());
                s.add("aiGalleries", g);
            }
            JsonArray urls = r.obj().has("urlList") ? r.obj().getAsJsonArray("urlList") : new JsonArray();
            for (JsonElement url : urls) {
                JsonObject image = new JsonObject();
                image.addProperty("id", s.nextId("aiGalleryImages"));
                image.addProperty("images", url.getAsString());
                g.getAsJsonArray("urlList").add(image);
            }
            g.addProperty("version", lng(g, "version") + 1);
            return g;
        });
        rt.on("AiGoodsGallery/delete", r -> {
            List<String> ids = Arrays.asList(String.valueOf(r.p("ids")).split(","));
            s.t("aiGalleries").removeIf(g -> ids.contains(String.valueOf(lng(g, "id"))));
            return null;
        });
        rt.on("AiGoodsGallery/deleteImage", r -> {
            List<String> ids = Arrays.asList(String.valueOf(r.p("ids")).split(","));
            for (JsonObject g : s.t("aiGalleries")) {
                JsonArray kept = new JsonArray();
                for (JsonElement image : g.getAsJsonArray("urlList")) {
                    if (!ids.contains(String.valueOf(lng(image.getAsJsonObject(), "id")))) kept.add(image);
                }
                if (kept.size() != g.getAsJsonArray("urlList").size()) {
                    g.add("urlList", kept);
                    g.addProperty("version", lng(g, "version") + 1);
                }
            }
            return null;
        });
        rt.on("file/upload", r -> {
            byte[] picture = part(r);
            if (picture == null) throw new BackOfficeServer.Fail(400, "no file part");
            String name = UUID.randomUUID() + ".jpg";
            files.put(name, picture);
            return r.base + "files/" + name;
        });
        rt.on("files", r -> {
            byte[] picture = files.get(r.seg(0));
            if (picture == null) throw new BackOfficeServer.Fail(40400, "no file " + r.seg(0));
            return new BackOfficeServer.Bytes(picture);
        });
    }

    /** A release's package: a zip that names the plugin and its version (no code of the plugin app). */
    private static byte[] pluginPackage(JsonObject release) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("release.json"));
            zip.write(release.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The content of the first part of a multipart/form-data body. */
    private static byte[] part(Req r) {
        String type = String.valueOf(r.contentType);
        int b = type.indexOf("boundary=");
        if (b < 0 || r.raw == null) return null;
        byte[] boundary = ("--" + type.substring(b + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        String mark = new String(boundary, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n", body.indexOf(mark));
        int end = body.indexOf("\r\n" + mark, start);
        if (start < 0 || end < 0) return null;
        return Arrays.copyOfRange(r.raw, start + 4, end);
    }
}
