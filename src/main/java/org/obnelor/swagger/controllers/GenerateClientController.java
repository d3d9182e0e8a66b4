/*
 * REST endpoints under /swagger that let callers list code generators and download generated
 * clients. The list endpoint finds swagger-codegen configurations on the classpath and keeps the
 * client generators. The generate endpoint points the generator at this server's own spec URL and
 * writes into a fresh temp directory. It then zips that directory into memory, deletes it, and
 * returns the bytes as an attachment. The two private helpers handle the zipping: zipDir opens the
 * stream, and addDir walks the tree recursively.
 */
package org.obnelor.swagger.controllers;

import io.swagger.codegen.ClientOptInput;
import io.swagger.codegen.CodegenConfig;
import io.swagger.codegen.CodegenType;
import io.swagger.codegen.DefaultGenerator;
import io.swagger.codegen.config.CodegenConfigurator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ServiceLoader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.http.client.utils.URIBuilder;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.Assert;
import org.springframework.util.FileSystemUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/swagger")
public class GenerateClientController {

	@RequestMapping(path = "/clients", produces = "application/json")
	@ResponseBody
	public ResponseEntity<List<String>> getAvailableClientsList() {
		// ServiceLoader finds every CodegenConfig implementation that is registered in
		// META-INF/services on the classpath.
		final ServiceLoader<CodegenConfig> loader = ServiceLoader.load(CodegenConfig.class);

		List<String> availableConfigs = new ArrayList<>();
		for (CodegenConfig config : loader) {
			// Skips generators with other tags, such as server or documentation generators, so
			// only client languages are listed.
			if (config.getTag() == CodegenType.CLIENT) {
				availableConfigs.add(config.getName());
			}
		}
		// Sorts without regard to case, so "akka-scala" comes before "Java" even though uppercase
		// sorts first by code point.
		availableConfigs.sort(Comparator.comparing(String::toLowerCase));

		return ResponseEntity.ok().body(availableConfigs);

	}

	/**
	 * Builds the whole archive in a byte array. close() writes the zip's central directory, so it
	 * must run before toByteArray, or the archive would be incomplete.
	 */
	private static byte[] zipDir(String dir) throws Exception {
		File dirObj = new File(dir);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(stream);
		addDir(dirObj, dirObj, out);
		// Complete the ZIP file
		out.close();
		return stream.toByteArray();
	}

	/**
	 * Recurses into subdirectories and adds only files. Entry names are relative to topLevelDir:
	 * /tmp/swagger123/src/Api.java becomes "src/Api.java". Empty directories get no entry.
	 */
	private static void addDir(File topLevelDir, File dirObj, ZipOutputStream out) throws IOException {
		File[] files = dirObj.listFiles();
		byte[] tmpBuf = new byte[1024];
		// listFiles returns null when dirObj is not a directory or cannot be read; the assert
		// turns that into an IllegalArgumentException.
		Assert.notNull(files, "Could not find files in " + dirObj.getPath());
		for (File file : files) {
			if (file.isDirectory()) {
				addDir(topLevelDir, file, out);
				continue;
			}
			FileInputStream in = new FileInputStream(file.getAbsolutePath());
			out.putNextEntry(new ZipEntry(topLevelDir.toURI().relativize(file.toURI()).toString()));
			int len;
			// read returns -1 at end of file, which ends the copy in 1024-byte chunks.
			while ((len = in.read(tmpBuf)) > 0) {
				out.write(tmpBuf, 0, len);
			}
			out.closeEntry();
			in.close();
		}
	}

	@RequestMapping("/clients/{lang}")
	@ResponseBody
	public ResponseEntity<InputStreamResource> generateClient(final HttpServletRequest request, final @PathVariable String lang)
			throws Exception {

		String url = new URIBuilder().setScheme(request.getScheme()).setHost(request.getLocalAddr()).setPort(
				request.getLocalPort()).setPath("/swagger/swagger.json").build().toString();
		CodegenConfigurator configurator = new CodegenConfigurator();
		configurator.setInputSpec(url);
		configurator.setLang(lang);

		// A new temp directory for each request keeps concurrent generations apart.
		String outputDir = Files.createTempDirectory("swagger").toString();
		configurator.setOutputDir(outputDir);

		byte[] bytes;
		try {
			ClientOptInput clientOptInput = configurator.toClientOptInput();
			new DefaultGenerator().opts(clientOptInput).generate();

			bytes = zipDir(outputDir);
		} finally {
			// The zip is held in memory, so the directory goes whether or not generation worked.
			FileSystemUtils.deleteRecursively(new File(outputDir));
		}

		InputStream inputStream = new ByteArrayInputStream(bytes);
		InputStreamResource isr = new InputStreamResource(inputStream);

		// The length comes from the in-memory zip. The file name is built from the path variable,
		// so a request for lang "java" downloads "java-client-generated.zip".
		return ResponseEntity.ok().contentLength(bytes.length).contentType(MediaType.valueOf("application/zip")).header(
				HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"" + lang + "-client-generated.zip\"").body(isr);
	}

}
