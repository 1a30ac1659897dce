/*
 * The stand-in's upgrade file: init_conf (AccountApi) hands out baseUrl + settings.upgrade_path,
 * and this serves there a small package (a zip, as an apk is) made for the settings' latest version,
 * with the package content type the app's download handlers allow.
 */
package com.drasavia.courier.stub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class UpgradeApi {

    static void register(CourierServer server) {
        State state = server.state;
        server.onRaw(state.settings.upgrade_path, (request, exchange) -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                String version;
                synchronized (state) {
                    version = "versionCode=" + state.settings.new_version_code + "\n" + state.settings.desc + "\n";
                }
                zip.write(version.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            CourierServer.send(exchange, 200, "application/vnd.android.package-archive", bytes.toByteArray());
        });
    }
}
