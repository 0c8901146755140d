/*
 * Fills the shared Router with string keys that name Activity classes, so callers can open a
 * screen by key instead of by class. register() makes one registerRoute call per screen on the
 * singleton from Router.getInstance(). It has to run before any request is routed, or
 * DirectMatcher finds no entry. Keys follow no single form: some are bare words, some have a
 * leading slash and some are path-like, so a request must use each key exactly as written here.
 */
package cn.dralatia.android.qurouter

import cn.dralatia.filoink.account_module.aboutUs.AboutUsActivity
import cn.dralatia.filoink.account_module.auth.authResult.AuthResultActivity
import cn.dralatia.filoink.account_module.auth.authResult.orgAuthFail.OrgAuthFailActivity
import cn.dralatia.filoink.account_module.auth.bankNamePicker.BankPickerActivity
import cn.dralatia.filoink.account_module.auth.company.submit.SubmitCompanyInfoActivity
import cn.dralatia.filoink.account_module.auth.company.verify.OrgVerifyAmountActivity
import cn.dralatia.filoink.account_module.auth.complete.AuthCompleteActivity
import cn.dralatia.filoink.account_module.auth.faceDetect.FaceAuthResultActivity
import cn.dralatia.filoink.account_module.auth.faceDetect.FaceDetectActivity
import cn.dralatia.filoink.account_module.auth.personal.SubmitPersonalInfoActivity
import cn.dralatia.filoink.account_module.auth.selectLocation.LegalNationalityActivity
import cn.dralatia.filoink.account_module.auth.startAuth.StartAuthActivity
import cn.dralatia.filoink.account_module.getCode.GetCodeActivity
import cn.dralatia.filoink.account_module.invest.CoinInvestActivity
import cn.dralatia.filoink.account_module.login.LoginActivity
import cn.dralatia.filoink.account_module.modifyOffice.ModifyOfficeActivity
import cn.dralatia.filoink.account_module.modifyPwd.ModifyPwdActivity
import cn.dralatia.filoink.account_module.record.ConsumeRecordActivity
import cn.dralatia.filoink.account_module.register.RegisterActivity
import cn.dralatia.filoink.account_module.setPwd.SetPwdActivity
import cn.dralatia.filoink.account_module.upgradeUsername.UpgradeUsernameActivity
import cn.dralatia.filoink.account_module.userCentre.UserCentreActivity
import cn.dralatia.filoink.account_module.verifyCode.CodeVerifyActivity
import cn.dralatia.filoink.blank.BlankActivity
import cn.dralatia.filoink.evis_module.audio.forensics.ForensicsAudioActivity
import cn.dralatia.filoink.evis_module.audio.form.AudioRecordFormActivity
import cn.dralatia.filoink.evis_module.complete.EvisCompleteActivity
import cn.dralatia.filoink.evis_module.content.EvidenceContentActivity
import cn.dralatia.filoink.evis_module.detail.EvidenceDetailActivity
import cn.dralatia.filoink.evis_module.file.EvidenceFileActivity
import cn.dralatia.filoink.evis_module.forensicsform.ForensicsFormActivity
import cn.dralatia.filoink.evis_module.notarize.NotarizeCompleteActivity
import cn.dralatia.filoink.evis_module.notarize.signature.qrScan.QRCodeScanActivity
import cn.dralatia.filoink.evis_module.notarize.signature.result.InvalidURLErrorActivity
import cn.dralatia.filoink.evis_module.notarize.signature.result.SignatureSucceedActivity
import cn.dralatia.filoink.evis_module.notarize.signature.signName.SignUserNameActivity
import cn.dralatia.filoink.evis_module.pdf.PdfPreviewActivity
import cn.dralatia.filoink.evis_module.photo.camera.ForensicsCameraActivity
import cn.dralatia.filoink.evis_module.photo.forensics.ForensicsPhotoSubmitActivity
import cn.dralatia.filoink.evis_module.photo.preview.PhotoPreviewActivity
import cn.dralatia.filoink.evis_module.screen.form.ScreenRecordFormActivity
import cn.dralatia.filoink.evis_module.screen.screenRecord.ForensicsScreenActivity
import cn.dralatia.filoink.evis_module.video.form.VideoRecordFormActivity
import cn.dralatia.filoink.evis_module.video.videoRecord.ForensicsVideoRecordActivity
import cn.dralatia.filoink.main.MainActivity
import cn.dralatia.filoink.splash.SimpleH5WebActivity
import cn.dralatia.filoink.splash.SplashActivity

class AppRouteTable : RouteTable {
    /**
     * AppRouteTable keeps no fields of its own, and everything it registers is handed to the
     * Router singleton. All 47 keys are distinct and each class appears once, so each key names
     * one screen.
     */
    override fun register() {
        // DirectMatcher compares request.uri.toString() with these keys, so splash matches only a
        // request whose whole URI string is splash. Adding a scheme, a slash or a query such as
        // splash?x=1 finds no entry.
        Router.getInstance().registerRoute("splash", SplashActivity::class.java)
        // The leading slash is part of the key, so a request for web/simple/h5 without it would
        // find no entry here.
        Router.getInstance().registerRoute("/web/simple/h5", SimpleH5WebActivity::class.java)
        Router.getInstance().registerRoute("account/getCode", GetCodeActivity::class.java)
        Router.getInstance().registerRoute("account/aboutUs", AboutUsActivity::class.java)
        Router.getInstance().registerRoute("/consume/record", ConsumeRecordActivity::class.java)
        // The account/ and auth/ prefixes are both used for authentication screens, for example
        // account/auth for StartAuthActivity but auth/faceDetect for FaceDetectActivity, so the
        // prefix alone does not tell where a key sits.
        Router.getInstance().registerRoute("account/personal", SubmitPersonalInfoActivity::class.java)
        Router.getInstance().registerRoute("account/authResult", AuthResultActivity::class.java)
        Router.getInstance().registerRoute("auth/orgAuthFail", OrgAuthFailActivity::class.java)
        // Callers must pass auth/backNamePicker exactly as spelled here to reach
        // BankPickerActivity.
        Router.getInstance().registerRoute("auth/backNamePicker", BankPickerActivity::class.java)
        Router.getInstance().registerRoute("account/authComplete", AuthCompleteActivity::class.java)
        Router.getInstance().registerRoute("auth/faceDetect", FaceDetectActivity::class.java)
        // Unlike the other auth/ keys, this one has a leading slash, so /auth/faceAuthFail matches
        // but auth/faceAuthFail does not.
        Router.getInstance().registerRoute("/auth/faceAuthFail", FaceAuthResultActivity::class.java)
        Router.getInstance().registerRoute("account/auth", StartAuthActivity::class.java)
        Router.getInstance().registerRoute("auth/legalNationality", LegalNationalityActivity::class.java)
        Router.getInstance().registerRoute("account/company", SubmitCompanyInfoActivity::class.java)
        Router.getInstance().registerRoute("auth/orgVerifyAmount", OrgVerifyAmountActivity::class.java)
        // From here through modify_pwd, keys are single words or snake_case with no prefix, such
        // as user_centre and pwd_set, except account/username.
        Router.getInstance().registerRoute("user_centre", UserCentreActivity::class.java)
        Router.getInstance().registerRoute("pwd_set", SetPwdActivity::class.java)
        Router.getInstance().registerRoute("register", RegisterActivity::class.java)
        Router.getInstance().registerRoute("modify_office", ModifyOfficeActivity::class.java)
        Router.getInstance().registerRoute("account/username", UpgradeUsernameActivity::class.java)
        Router.getInstance().registerRoute("code_verify", CodeVerifyActivity::class.java)
        Router.getInstance().registerRoute("login", LoginActivity::class.java)
        Router.getInstance().registerRoute("modify_pwd", ModifyPwdActivity::class.java)
        // /coin/invest and /consume/record both use the slash form, while other screens from the
        // same account package do not.
        Router.getInstance().registerRoute("/coin/invest", CoinInvestActivity::class.java)
        Router.getInstance().registerRoute("blank", BlankActivity::class.java)
        // The evidence screens use snake_case keys such as video_record_form and
        // forensics_video_record, mixed with slash keys like /forensics/commonForm and /pdfPreview
        // further down.
        Router.getInstance().registerRoute("video_record_form", VideoRecordFormActivity::class.java)
        Router.getInstance().registerRoute("forensics_video_record", ForensicsVideoRecordActivity::class.java)
        Router.getInstance().registerRoute("evidence_file", EvidenceFileActivity::class.java)
        Router.getInstance().registerRoute("evidence_complete", EvisCompleteActivity::class.java)
        Router.getInstance().registerRoute("/pdfPreview", PdfPreviewActivity::class.java)
        Router.getInstance().registerRoute("evidence_content", EvidenceContentActivity::class.java)
        Router.getInstance().registerRoute("/forensics/commonForm", ForensicsFormActivity::class.java)
        Router.getInstance().registerRoute("evidence_detail", EvidenceDetailActivity::class.java)
        Router.getInstance().registerRoute("forensics_audio_form", AudioRecordFormActivity::class.java)
        Router.getInstance().registerRoute("forensics_audio", ForensicsAudioActivity::class.java)
        Router.getInstance().registerRoute("screen_record_form", ScreenRecordFormActivity::class.java)
        Router.getInstance().registerRoute("forensics_screen_record", ForensicsScreenActivity::class.java)
        // The notarize keys all start with a slash except notarize_complete, which must be
        // requested without one.
        Router.getInstance().registerRoute("/notarize/invalidQRCode", InvalidURLErrorActivity::class.java)
        Router.getInstance().registerRoute("/notarize/signSucceed", SignatureSucceedActivity::class.java)
        Router.getInstance().registerRoute("/QRCodeScan", QRCodeScanActivity::class.java)
        Router.getInstance().registerRoute("/notarize/signName", SignUserNameActivity::class.java)
        Router.getInstance().registerRoute("notarize_complete", NotarizeCompleteActivity::class.java)
        // /forensics/camera has a leading slash but forensics/photo/submit does not, though both
        // reach screens in the same photo package.
        Router.getInstance().registerRoute("/forensics/camera", ForensicsCameraActivity::class.java)
        Router.getInstance().registerRoute("forensics/photo/submit", ForensicsPhotoSubmitActivity::class.java)
        Router.getInstance().registerRoute("/photo/preview", PhotoPreviewActivity::class.java)
        // The bare key main, registered last, maps to MainActivity, and no other key here reuses
        // it.
        Router.getInstance().registerRoute("main",MainActivity::class.java)

    }
}
