/*
 * Lombok-generated bean and builder holding the settings for one Swagger docket: API info text,
 * contact details, the path regex and the security schemes. The path regex and the schemes have
 * defaults that a builder keeps unless they are set. getContact packs the three contact fields
 * into a springfox Contact.
 */
package org.obnelor.swagger.models;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import springfox.documentation.builders.OAuthBuilder;
import springfox.documentation.service.AuthorizationScope;
import springfox.documentation.service.ClientCredentialsGrant;
import springfox.documentation.service.Contact;
import springfox.documentation.service.GrantType;
import springfox.documentation.service.ResourceOwnerPasswordCredentialsGrant;
import springfox.documentation.service.SecurityScheme;

@Getter
@Setter
@Builder
public class SwaggerDocketConfig {

	private String title;
	private String description;
	private String version;
	private String termsOfServiceUrl;
	private String license;
	private String licenseUrl;
	private String contactName;
	private String contactUrl;
	private String contactEmail;

	@Builder.Default
	private String basePathRegex = "/api/.*";

	/**
	 * Each build that leaves this field unset calls createOauth2SecurityScheme and gets a fresh
	 * list.
	 */
	@Builder.Default
	private List<SecurityScheme> securityScheme = createOauth2SecurityScheme();


	/**
	 * Builds a new Contact from the three fields on every call; any of them may be null.
	 */
	public Contact getContact() {
		return new Contact(this.contactName, this.contactUrl, this.contactEmail);
	}

	/**
	 * Two OAuth2 schemes share the token endpoint /oauth/token and the single scope "test".
	 * "oauth2" uses the client-credentials grant and "oauth2-password" uses the resource-owner
	 * password grant.
	 */
	private static List<SecurityScheme> createOauth2SecurityScheme() {
		return Arrays.<SecurityScheme>asList(new OAuthBuilder().name("oauth2")
				.grantTypes(
						Lists.<GrantType>newArrayList(new ClientCredentialsGrant("/oauth/token")))
				.scopes(Lists.newArrayList(new AuthorizationScope("test", "Test"))).build(),
				new OAuthBuilder().name("oauth2-password")
						.grantTypes(
								Lists.<GrantType>newArrayList(new ResourceOwnerPasswordCredentialsGrant(
										"/oauth/token")))
						.scopes(Lists.newArrayList(new AuthorizationScope("test", "Test")))
						.build());
	}
}
