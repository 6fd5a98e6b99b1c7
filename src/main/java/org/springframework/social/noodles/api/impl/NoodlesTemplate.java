/*
 * Acts as the entry point of the Noodles client: it owns the RestTemplate and hands out typed
 * operation objects that are all wired to that template. With an access token it builds its own
 * template from ClientAuthorizedNoodlesTemplate and uses it in place of the one the base class
 * creates; without a token it uses the base class's template. Both kinds of template get this
 * class's message converters, an HttpClient request factory, NoodlesErrorHandler and
 * NoodlesRequestInterceptor. request executes a caller-built NoodlesRequest and returns its typed
 * body.
 */
package org.springframework.social.noodles.api.impl;

import com.miralor.noodles.data.api.CollectionWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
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
import org.springframework.social.noodles.util.GsonUtil;
import org.springframework.social.noodles.util.HttpUtils;
import org.springframework.social.oauth2.AbstractOAuth2ApiBinding;
import org.springframework.util.Assert;
import org.springframework.web.client.RestTemplate;

public class NoodlesTemplate extends AbstractOAuth2ApiBinding implements Noodles {

	/**
	 * Each operations field is assigned by initSubApis during construction and then returned
	 * unchanged by its accessor.
	 */
	private RecruitmentOperations recruitmentOperations;
	private RecruitmentInfoOperations recruitmentInfoOperations;
	private ResumeOperations resumeOperations;
	private EducationOperations educationOperations;
	private WorkOperations workOperations;
	private SkillsOperations skillsOperations;
	private UpdatePasswordOperations updatePasswordOperations;
	private FeedbackOperations feedbackOperations;
	private ProvinceOperations provinceOperations;
	private CollegeOperations collegeOperations;
	private IndustryOperations industryOperations;
	private NoticeOperations noticeOperations;
	private ExaminationOperations examinationOperations;
	private UserOperations userOperations;
	private RecommendOperations recommendOperations;
	private QRCodeLoginOperations qrCodeLoginOperations;
	private DeliveryOperations deliveryOperations;
	private NavigationOperations navigationOperations;
	private StrategyInfoOperations strategyInfoOperations;
	private AdvertisementOperations mAdvertisementOperations;
	private InternshipInfoOperations internshipInfoOperations;
	private StartAdvertisementsOperations startAdvertisementsOperations;

	/**
	 * Remains null for the no-argument constructor, which makes getRestTemplate fall back to the
	 * base class's template.
	 */
	private RestTemplate clientRestTemplate = null;

	/**
	 * Creates a new instance of NoodlesTemplate. This constructor creates the NoodlesTemplate
	 * using a non-authorized REST template, for operations that can be done without
	 * OAuth authentication.
	 */
	public NoodlesTemplate() {
		// The sub-APIs built here share the base class's template and see isAuthorized() as false.
		initialize();
	}

	/**
	 * Creates a new instance of NoodlesTemplate. This constructor creates a NoodlesTemplate capable of acting on behalf of the user who granted access token.
	 *
	 * @param accessToken
	 *            an OAuth 2 access token
	 */
	public NoodlesTemplate(String accessToken) {
		// The base constructor creates its own template and configures it through
		// getMessageConverters and configureRestTemplate before this constructor's body runs.
		super(accessToken);
		Assert.notNull(accessToken,
				"Constructor argument 'accessToken' cannot be null.");
		// Must come before initialize. Each sub-API captures getRestTemplate() when it is built,
		// so assigning this later would leave them all on the base class's template.
		this.clientRestTemplate = createClientRestTemplate(accessToken);
		initialize();
	}

	private RestTemplate createClientRestTemplate(String accessToken) {
		// Takes the token-carrying template from ClientAuthorizedNoodlesTemplate, then replaces
		// its converters and applies the same configuration the base template receives.
		RestTemplate restTemplate = new ClientAuthorizedNoodlesTemplate(
				accessToken).getRestTemplate();
		restTemplate.setMessageConverters(getMessageConverters());
		configureRestTemplate(restTemplate);
		return restTemplate;
	}

	@Override
	protected void configureRestTemplate(RestTemplate restTemplate) {
		// Requests go through the HttpClient supplied by HttpUtils instead of the default JDK
		// connection.
		restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory(HttpUtils.getNewHttpClient()));
		// Non-2xx responses are translated into Spring Social exceptions by NoodlesErrorHandler.
		restTemplate.setErrorHandler(new NoodlesErrorHandler());
		// The interceptor sets the Accept header to MediaTypeConsts.APPLICATION_V1_JSON and
		// resolves relative paths such as "/notice" against INoodlesConstants.URL_API. It is
		// appended to the existing list, so each call adds one more interceptor to that template.
		restTemplate.getInterceptors().add(new NoodlesRequestInterceptor(MediaTypeConsts.APPLICATION_V1_JSON));
	}

	/**
	 * Subclasses that override this must still build the sub-APIs, otherwise every accessor
	 * returns null.
	 */
	protected void initialize() {
		initSubApis();
	}

	/**
	 * Every sub-API receives the same template, the same authorization flag and this instance, so
	 * all of them send requests through one configured client.
	 */
	private void initSubApis() {
		recruitmentOperations = new RecruitmentTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		recruitmentInfoOperations = new RecruitmentInfoTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		internshipInfoOperations = new InternshipInfoTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		resumeOperations = new ResumeTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		educationOperations = new EducationTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		workOperations = new WorkTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		skillsOperations = new SkillsTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		updatePasswordOperations = new UpdatePasswordTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		feedbackOperations = new FeedbackTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		provinceOperations = new ProvinceTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		collegeOperations = new CollegeTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		industryOperations = new IndustryTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		noticeOperations = new NoticeTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		examinationOperations = new ExaminationTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		userOperations = new UserTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		recommendOperations = new RecommedTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		qrCodeLoginOperations = new QRCodeLoginTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		deliveryOperations = new DeliveryTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		navigationOperations = new NavigationTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		strategyInfoOperations = new StrategyInfoTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		mAdvertisementOperations = new AdvertisementTemplate(this.getRestTemplate(), this.isAuthorized(), this);
		startAdvertisementsOperations = new StartAdvertisementsTemplate(this.getRestTemplate(), this.isAuthorized(), this);
	}

	/**
	 * This and each accessor below return the instance built in initSubApis; no object is created
	 * per call.
	 */
	@Override
	public RecruitmentOperations recruitmentOperations() {
		return recruitmentOperations;
	}

	@Override
	public InternshipInfoOperations internshipInfoOperations() {
		return internshipInfoOperations;
	}

	@Override
	public RecruitmentInfoOperations recruitmentInfoOperations() {
		return recruitmentInfoOperations;
	}

	@Override
	public ResumeOperations resumeOperations() {
		return resumeOperations;
	}

	@Override
	public EducationOperations educationOperations() {
		return educationOperations;
	}

	@Override
	public WorkOperations workOperations() {
		return workOperations;
	}

	@Override
	public SkillsOperations skillsOperations() {
		return skillsOperations;
	}

	@Override
	public UpdatePasswordOperations updatePasswordOperations() {
		return updatePasswordOperations;
	}

	@Override
	public FeedbackOperations feedbackOperations() {
		return feedbackOperations;
	}

	@Override
	public ProvinceOperations provinceOperations() {
		return provinceOperations;
	}

	@Override
	public CollegeOperations collegeOperations() {
		return collegeOperations;
	}

	@Override
	public IndustryOperations industryOperations() {
		return industryOperations;
	}

	@Override
	public NoticeOperations noticeOperations() {
		return noticeOperations;
	}

	@Override
	public ExaminationOperations examinationOperations() {
		return examinationOperations;
	}

	@Override
	public UserOperations userOperations() {
		return userOperations;
	}

	@Override
	public RecommendOperations recommendOperations() {
		return recommendOperations;
	}

	@Override
	public QRCodeLoginOperations qrCodeLoginOperations() {
		return qrCodeLoginOperations;
	}

	@Override
	public NavigationOperations navigationOperations() {
		return navigationOperations;
	}

	@Override
	public StrategyInfoOperations strategyInfoOperations() {
		return strategyInfoOperations;
	}

	@Override
	public AdvertisementOperations mAdvertisementOperations() {
		return mAdvertisementOperations;
	}

	@Override
	public StartAdvertisementsOperations initStartAdvertisementsOperations() {
		return startAdvertisementsOperations;
	}

	@Override
	public DeliveryOperations deliveryOperations() {
		return deliveryOperations;
	}

	@Override
	public RestTemplate getRestTemplate() {
		// Prefers the token-carrying template whenever the token constructor created one.
		return clientRestTemplate != null ? clientRestTemplate : super
				.getRestTemplate();
	}

	@Override
	protected List<HttpMessageConverter<?>> getMessageConverters() {
		// RestTemplate uses the first converter in this list that can handle a type. Because
		// String comes before Gson, String-typed responses are returned as raw text, while object
		// types go to the Gson converter configured by GsonUtil.createDefaultGson.
		List<HttpMessageConverter<?>> messageConverters = new ArrayList<>();
		messageConverters.add(new StringHttpMessageConverter());
		messageConverters.add(getFormMessageConverter());
		GsonHttpMessageConverter gsonHttpMessageConverter = new GsonHttpMessageConverter();
		gsonHttpMessageConverter.setGson(GsonUtil.createDefaultGson());
		messageConverters.add(gsonHttpMessageConverter);
		messageConverters.add(getByteArrayMessageConverter());
		return messageConverters;
	}



	@Override
	public <T> CollectionWrapper<Collection<T>> request(NoodlesRequest request) {
		Map<String,String> uriVariables = request.getUriVariables();
		ResponseEntity<CollectionWrapper<Collection<T>>> response = null;

		// With a variables map, {name} placeholders in the generated URI are expanded from it;
		// "/jobs/{id}" with {"id":"7"} becomes "/jobs/7". Without a map, the URI is sent with no
		// variables.
		if(uriVariables != null){
			// The stored type is cast without a check, so the caller must have set a type that
			// matches CollectionWrapper<Collection<T>>.
			response = getRestTemplate().exchange(request.generateUri(), request.getMethod(), null, (ParameterizedTypeReference<CollectionWrapper<Collection<T>>>) request.getType(), request.getUriVariables());
		}else{
			response = getRestTemplate().exchange(request.generateUri(), request.getMethod(), null, (ParameterizedTypeReference<CollectionWrapper<Collection<T>>>) request.getType());
		}

		// Returns the decoded body as it is, or null when the response carried none.
		return response.getBody()!=null?response.getBody():null;
	}
}
