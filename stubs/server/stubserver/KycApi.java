/*
 * Part of the stand-in server (see StubServer): KYC documents and DAF forms. The KYC check of a
 * distributor (validatedistributorid), a KYC document saved with its images (SaveKYC_t, from either
 * KYC screen), which marks the distributor's KYC done, and the DAF check and upload (validateDaf_t,
 * UploadDaf_t), which keeps the form and the signature and marks the DAF done. The documents are
 * kept per distributor in the tables kyc_documents (seeded from stubs/data) and daf_documents.
 */
package stubserver;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

final class KycApi {

    private KycApi() {
    }

    static void register(final StubServer server) {
        server.onId("validatedistributorid", request -> {
            JSONObject distributor = server.find("distributors", "DistributorId", request.field("Distributorid"));
            if (distributor == null) {
                return StubServer.ok(new JSONArray());
            }
            JSONObject document = server.find("kyc_documents", "DistributorId", distributor.getString("DistributorId"));
            return StubServer.ok(new JSONArray().put(new JSONObject()
                    .put("status", document == null ? "2" : "1")
                    .put("DocNo", document == null ? "" : document.getString("DocNo"))
                    .put("DistributorName", StubServer.fullName(distributor))));
        });

        server.onId("SaveKYC_t", request -> {
            JSONObject distributor = server.find("distributors", "DistributorId", request.field("Distributorid"));
            String docType = request.field("DocType");
            String docNo = request.field("DocNo");
            if (distributor == null) {
                return notSaved("Distributor not found");
            }
            if (docType == null || !docType.matches("[1-6]") || docNo == null || docNo.trim().isEmpty()) {
                return notSaved("Document type and number are required");
            }
            if (request.file("UploadedImage") == null) {
                return notSaved("The document image is required");
            }
            String id = distributor.getString("DistributorId");
            JSONObject document = server.find("kyc_documents", "DistributorId", id);
            if (document == null) {
                document = new JSONObject().put("DistributorId", id);
                server.table("kyc_documents").put(document);
            }
            document.put("DocType", docType).put("DocNo", docNo.trim())
                    .put("UploadedImage", base64(request.file("UploadedImage")))
                    .put("UploadedImage2", base64(request.file("UploadedImage2")))
                    .put("validationDate", request.field("validationDate"))
                    .put("UploadedBy", request.field("username"));
            distributor.put("kyc", "1");
            return StubServer.ok(new JSONArray().put(new JSONObject()
                    .put("status", "KYC document " + docNo.trim() + " saved for " + StubServer.fullName(distributor) + " (" + id + ") with "
                            + (request.file("UploadedImage2") == null ? "1 image" : "2 images"))));
        });

        server.onId("validateDaf_t", request -> {
            JSONObject distributor = server.find("distributors", "DistributorId", request.field("Distributorid"));
            if (distributor == null) {
                return StubServer.ok(new JSONObject());
            }
            boolean uploaded = "1".equals(distributor.optString("DAF"));
            String msg = uploaded ? "DAF already uploaded for " + StubServer.fullName(distributor) : distributor.optString("dafMsg");
            return StubServer.ok(new JSONObject().put("msg", msg)
                    .put("isDaf", uploaded ? "1" : "0").put("distributorName", StubServer.fullName(distributor)));
        });

        server.onId("UploadDaf_t", request -> {
            JSONObject distributor = server.find("distributors", "DistributorId", request.field("Distributorid"));
            byte[] form = request.file("UploadedDoc");
            byte[] sign = request.file("UploadedSignImage");
            if (distributor == null) {
                return StubServer.refused("Distributor not found");
            }
            if (form == null || form.length == 0 || sign == null || sign.length == 0) {
                return StubServer.refused("The DAF form and the signed image are both required");
            }
            String id = distributor.getString("DistributorId");
            JSONObject daf = server.find("daf_documents", "DistributorId", id);
            if (daf == null) {
                daf = new JSONObject().put("DistributorId", id);
                server.table("daf_documents").put(daf);
            }
            daf.put("UploadedDoc", base64(form)).put("UploadedSignImage", base64(sign)).put("UploadedBy", request.field("username"));
            distributor.put("DAF", "1").put("dafMsg", "");
            return StubServer.ok(null).put("Description", "DAF uploaded for " + StubServer.fullName(distributor) + " (" + id + "): form of "
                    + form.length + " bytes, signature of " + sign.length + " bytes");
        });
    }

    private static String base64(byte[] data) {
        return data == null ? "" : Base64.getEncoder().encodeToString(data);
    }

    /** The KYC screens show Result[0].status whatever the Status. */
    private static JSONObject notSaved(String reason) throws Exception {
        return StubServer.refused(reason).put("Result", new JSONArray().put(new JSONObject().put("status", reason)));
    }
}
