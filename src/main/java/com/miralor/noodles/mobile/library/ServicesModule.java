/*
 * A Guice module that builds one Noodles API client and exposes each of its operation groups for
 * injection. noodlesConnection makes a single connection from the app's client id and secret and a
 * NoodlesAccount provider. noodles takes that connection's API object, and every other provider
 * method pulls one operations object off the shared client. Guice binds each method by its return
 * type, not its name, so a second method returning an already-bound type would clash.
 */
package com.miralor.noodles.mobile.library;

import com.google.inject.AbstractModule;
import com.google.inject.Provider;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.miralor.noodles.mobile.library.account.AccountConfig;
import com.miralor.noodles.mobile.library.account.NoodlesAccount;
import com.miralor.noodles.mobile.library.api.RoboNoodlesServiceProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.springframework.social.connect.Connection;
import org.springframework.social.noodles.api.AdvertisementOperations;
import org.springframework.social.noodles.api.CollegeOperations;
import org.springframework.social.noodles.api.DeliveryOperations;
import org.springframework.social.noodles.api.EducationOperations;
import org.springframework.social.noodles.api.ExaminationOperations;
import org.springframework.social.noodles.api.FeedbackOperations;
import org.springframework.social.noodles.api.IndustryOperations;
import org.springframework.social.noodles.api.InternshipInfoOperations;
import org.springframework.social.noodles.api.NavigationOperations;
import org.springframework.social.noodles.api.Noodles;
import org.springframework.social.noodles.api.NoticeOperations;
import org.springframework.social.noodles.api.ProvinceOperations;
import org.springframework.social.noodles.api.QRCodeLoginOperations;
import org.springframework.social.noodles.api.RecommendOperations;
import org.springframework.social.noodles.api.RecruitmentInfoOperations;
import org.springframework.social.noodles.api.RecruitmentOperations;
import org.springframework.social.noodles.api.ResumeOperations;
import org.springframework.social.noodles.api.SkillsOperations;
import org.springframework.social.noodles.api.StartAdvertisementsOperations;
import org.springframework.social.noodles.api.StrategyInfoOperations;
import org.springframework.social.noodles.api.UpdatePasswordOperations;
import org.springframework.social.noodles.api.UserOperations;
import org.springframework.social.noodles.api.WorkOperations;
import org.springframework.social.noodles.connect.NoodlesConnectionFactory;
import org.springframework.social.oauth2.AccessGrant;

public class ServicesModule extends AbstractModule {

    @Override
    protected void configure() {
    }


    /**
     * Injected image loaders are the app's one ImageLoader, which the application configures.
     */
    @Provides
    public ImageLoader imageLoader() {
        // Unscoped, so Guice runs this method for every injection point that asks for an
        // ImageLoader.
        return ImageLoader.getInstance();
    }

    @Provides
    @Singleton
    public Noodles noodles(Connection<Noodles> connection) {
        // Singleton, so every operation provider below shares this one API object. Guice resolves
        // the Connection<Noodles> argument through noodlesConnection, so creating it needs
        // AccountConfig to be available.
        return connection.getApi();
    }

    @Provides
    @Singleton
    public Connection<Noodles> noodlesConnection(Provider<NoodlesAccount> account, AccountConfig config) {
        // Passing Provider<NoodlesAccount> instead of an account lets the service provider obtain
        // the account through Guice when it asks for it, not once while the module is set up. The
        // client id and secret come from AccountConfig. Being a singleton, the connection is built
        // at most once per injector.
        NoodlesConnectionFactory connectionFactory = new NoodlesConnectionFactory(
                new RoboNoodlesServiceProvider(account, config.getClientId(), config.getClientSecret())
        );
        // A fixed placeholder token is used to create the connection; the service provider is
        // given the account provider, so each request carries the signed-in account's token rather
        // than this grant.
        return connectionFactory.createConnection(new AccessGrant("dummy_auth_token"));
    }

    @Provides
    public RecruitmentOperations recruitmentOperations(Noodles noodles) {
        // The operation providers are unscoped: each injection calls the accessor again on the
        // shared Noodles, and whether that yields a new object depends on Noodles.
        return noodles.recruitmentOperations();
    }

    //职位信息
    @Provides
    public RecruitmentInfoOperations recruitmentInfoOperations(Noodles noodles) {
        return noodles.recruitmentInfoOperations();
    }

    //实习信息
    @Provides
    public InternshipInfoOperations internshipInfoOperations(Noodles noodles) {
        return noodles.internshipInfoOperations();
    }

    @Provides
    public ResumeOperations resumeOperations(Noodles noodles) {
        return noodles.resumeOperations();
    }

    @Provides
    public ExaminationOperations examinationOperations(Noodles noodles) {
        return noodles.examinationOperations();
    }

    @Provides
    public EducationOperations educationOperations(Noodles noodles) {
        return noodles.educationOperations();
    }

    @Provides
    public WorkOperations workOperations(Noodles noodles) {
        return noodles.workOperations();
    }

    @Provides
    public SkillsOperations skillsOperations(Noodles noodles) {
        return noodles.skillsOperations();
    }

    @Provides
    public UpdatePasswordOperations updatePasswordOperations(Noodles noodles) {
        return noodles.updatePasswordOperations();
    }

    @Provides
    public FeedbackOperations feedbackOperations(Noodles noodles) {
        return noodles.feedbackOperations();
    }

    @Provides
    public ProvinceOperations provinceOperations(Noodles noodles) {
        return noodles.provinceOperations();
    }

    @Provides
    public CollegeOperations collegeOperations(Noodles noodles) {
        return noodles.collegeOperations();
    }

    @Provides
    public IndustryOperations industryOperations(Noodles noodles) {
        return noodles.industryOperations();
    }

    @Provides
    public NoticeOperations noticeOperations(Noodles noodles) {
        return noodles.noticeOperations();
    }

    @Provides
    public UserOperations userOperations(Noodles noodles) {
        return noodles.userOperations();
    }

    @Provides
    public RecommendOperations recommendOperations (Noodles noodles) {
        return noodles.recommendOperations();
    }

    //扫一扫二维码登入移动端
    @Provides
    public QRCodeLoginOperations qrCodeLoginOperations (Noodles noodles){
        return noodles.qrCodeLoginOperations();
    }

    @Provides
    public NavigationOperations navigationOperations (Noodles noodles) {
        return noodles.navigationOperations();
    }

    @Provides
    public StrategyInfoOperations strategyInfoOperations (Noodles noodles) {
        return noodles.strategyInfoOperations();
    }

    @Provides
    public AdvertisementOperations mAdvertisementOperations (Noodles noodles) {
        // The method name differs from its type, which does not matter because Guice matches on
        // the return type AdvertisementOperations.
        return noodles.mAdvertisementOperations();
    }

    @Provides
    public DeliveryOperations deliveryOperations (Noodles noodles) {
        return noodles.deliveryOperations();
    }

    @Provides
    public StartAdvertisementsOperations initStartAdvertisementsOperations(Noodles noodles) {
        // Likewise bound as StartAdvertisementsOperations, whatever the method is called.
        return noodles.initStartAdvertisementsOperations();
    }
}
