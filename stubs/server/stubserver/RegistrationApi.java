/*
 * Part of the stand-in server (see StubServer): registering a new distributor. It hands out free
 * distributor ids (generateGlobalRandID_t), checks a chosen one (checkDistributor), keeps the photo
 * (UploadImage, table distributor_photos), sends and checks the OTP for a mobile number
 * (SendOTPMobileValidation_t, VerifyOTPAcceptance_t, table otps) and stores the new
 * distributor in distributors.json with the password the app sent, so that it can log in (id 10).
 */
package stubserver;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class RegistrationApi {

    /** How many free ids one call hands out. */
    private static final int OFFERED_IDS = 3;

    private static final SecureRandom RANDOM = new SecureRandom();

    private RegistrationApi() {
    }

    static void register(final StubServer server) {
        server.onId("generateGlobalRandID_t", request -> {
            JSONArray distributors = server.table("distributors");
            long next = 10000000L;
            for (int i = 0; i < distributors.length(); i++) {
                next = Math.max(next, Long.parseLong(distributors.getJSONObject(i).getString("DistributorId")) + 1);
            }
            JSONArray ids = new JSONArray();
            for (long id = next; ids.length() < OFFERED_IDS; id++) {
                ids.put(new JSONObject().put("DistributorId", String.valueOf(id)));
            }
            return StubServer.ok(ids);
        });

        server.onId("checkDistributor", request -> {
            JSONObject distributor = server.find("distributors", "DistributorId", request.field("distributorId"));
            return StubServer.ok(distributor == null ? new JSONArray()
                    : new JSONArray().put(new JSONObject().put("DistributorId", distributor.getString("DistributorId"))));
        });

        server.onId("UploadImage", request -> {
            byte[] image = request.file("UploadedImage");
            String id = request.field("Distributorid");
            if (image == null || image.length == 0 || id == null || id.isEmpty()) {
                return StubServer.refused("No image");
            }
            JSONObject photo = server.find("distributor_photos", "DistributorId", id);
            if (photo == null) {
                photo = new JSONObject().put("DistributorId", id);
                server.table("distributor_photos").put(photo);
            }
            photo.put("Image", Base64.getEncoder().encodeToString(image));
            return StubServer.ok(null);
        });

        server.onId("SendOTPMobileValidation_t", request -> {
            String mobile = request.field("DistributorMobileNo");
            if (mobile == null || mobile.isEmpty()) {
                return StubServer.refused("Mobile number missing");
            }
            JSONObject row = server.find("otps", "DistributorMobileNo", mobile);
            if (row == null) {
                row = new JSONObject().put("DistributorMobileNo", mobile);
                server.table("otps").put(row);
            }
            String otp;
            do {
                otp = String.valueOf(100000 + RANDOM.nextInt(900000));
            } while (otp.equals(row.optString("DistOTP")));
            row.put("DistOTP", otp).put("DistributorId", request.field("DistributorId")).put("Verified", false);
            return StubServer.ok(new JSONArray().put(new JSONObject().put("DistOTP", otp)));
        });

        server.onId("VerifyOTPAcceptance_t", request -> {
            JSONObject row = server.find("otps", "DistributorMobileNo", request.field("DistributorMobileNo"));
            boolean right = row != null && row.getString("DistOTP").equals(request.field("DistOTP"));
            if (right) {
                row.put("Verified", true);
            }
            return StubServer.ok(new JSONArray().put(new JSONObject().put("Status", right ? 1 : 0)
                    .put("OTP", right ? row.getString("DistOTP") : "")));
        });

        server.onId("10", request -> {
            Map<String, String> form = Request.form(request.field("form_data"), "mobile");
            String id = form.get("distributor_no");
            String password = request.field("distributorPassword");
            if (id == null || !id.matches("\\d{8}") || password == null || password.isEmpty()) {
                return StubServer.refused("Distributor details are incomplete");
            }
            if (server.find("distributors", "DistributorId", id) != null) {
                return StubServer.refused("Distributor ID " + id + " is already registered");
            }
            if (server.find("distributors", "DistributorId", form.get("upline_no")) == null) {
                return StubServer.refused("Upline distributor not found");
            }
            JSONObject country = server.find("countries", "CountryId", form.get("country"));
            if (country == null) {
                return StubServer.refused("Select a country");
            }
            int otpMode = country.optInt("OTPBasedRegistration");
            if (otpMode == 2 || otpMode == 3) {
                JSONObject otp = server.find("otps", "DistributorMobileNo", form.get("mobile"));
                if (otp == null || !otp.optBoolean("Verified") || !otp.getString("DistOTP").equals(form.get("Dist_OTP"))) {
                    return StubServer.refused("The mobile number is not verified");
                }
            }
            JSONObject registrar = server.user(request.field("ut"));
            String location = registrar == null ? "" : registrar.optString("LocationId");
            String address = (form.getOrDefault("address1", "") + ", " + form.getOrDefault("address2", "")).replaceAll("^, |, $", "");
            server.table("distributors").put(new JSONObject()
                    .put("DistributorId", id).put("Password", password)
                    .put("DistributorFirstName", form.get("distributor_firstname"))
                    .put("DistributorLastName", form.get("distributor_lastname"))
                    .put("Title", form.get("title")).put("Gender", form.get("dist_gender")).put("DOB", form.get("distributor_dob"))
                    .put("Address", address + " " + form.getOrDefault("pin", "")).put("PinCode", form.get("pin"))
                    .put("CountryCode", form.get("country")).put("LocationId", location).put("BOId", location)
                    .put("kyc", "0").put("DAF", "0").put("dafMsg", "Your DAF is not uploaded yet. Please upload it.")
                    .put("PromotionApplicability", "1").put("FirstOrderTaken", "0")
                    .put("Mobile", form.get("mobile")).put("Email", form.get("email")).put("UplineId", form.get("upline_no"))
                    .put("NomineeName", form.get("nominee_firstname")).put("SpouseName", form.get("spouse_name")));
            return StubServer.ok(new JSONArray().put(new JSONObject().put("DistributorId", id)));
        });
    }
}
