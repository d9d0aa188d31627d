// What the Android Gradle plugin would do, for Maven: put each AAR's classes on the class paths,
// run Debian's aapt over the app's and the AARs' resources (R, resource apk), write each library's
// R class, relocate the Kotlin Android compiler plugins, and point Robolectric at the resources.
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def base = project.basedir

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def out = new File(dir, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.bytes = zf.getInputStream(e).bytes
        }
    }
}

// 0. The compiled sources: src/main/java less the files named in build/excluded.txt, as links
def mirror = new File(project.properties['main.src'])
def excluded = new File(base, 'build/excluded.txt').readLines().findAll { it && !it.startsWith('#') }.collect { it.split()[0] } as Set
mirror.deleteDir()
def javaRoot = new File(base, 'src/main/java').toPath()
javaRoot.toFile().eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = javaRoot.relativize(f.toPath()).toString()
    if (rel in excluded) return
    def link = new File(mirror, rel).toPath()
    link.parent.toFile().mkdirs()
    java.nio.file.Files.createSymbolicLink(link, f.toPath())
}

// 1. AARs: classes.jar on the class path, res/ and R.txt kept for aapt
def libraries = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}_${a.artifactId}-${a.version}")
    if (!dir.exists()) unzip(a.file, dir)
    a.artifactHandler.addedToClasspath = true
    def classes = new File(dir, 'classes.jar')
    a.file = classes
    def manifest = new File(dir, 'AndroidManifest.xml')
    def pkg = manifest.exists() ? (manifest.text =~ /package="([^"]+)"/)[0][1] : ''
    libraries << [dir: dir, pkg: pkg]
}

// 2. aapt1 can't read some newer values: rewrite them in the extracted copies
libraries.findAll { new File(it.dir, 'res').exists() }.each { lib ->
    new File(lib.dir, 'res').eachFileRecurse { f ->
        if (!f.name.endsWith('.xml') || !f.parentFile.name.startsWith('values')) return
        def text = f.text
        def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        fixed = fixed.replaceAll(/(<declare-styleable[^>]*>)([\s\S]*?)(<\/declare-styleable>)/) { all, open, body, close ->
            def seen = [] as Set
            body = body.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*\/>/, '<attr name="$1"/>')
            body = body.replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*\/>/, '<attr name="$1"/>')
            body = body.replaceAll(/<attr\s+name="([^"]+)"[^>]*\/>/) { attr, name -> seen.add(name) ? attr : '' }
            open + body + close
        }
        if (fixed != text) f.text = fixed
    }
}

// 3. The Kotlin Android plugins are built for the shaded compiler; kotlin-maven-plugin runs the unshaded one
def plugins = new File(target, 'kotlin-plugins')
['kotlin-android-extensions': 'android-extensions', 'kotlin-parcelize-compiler': 'parcelize'].each { from, to ->
    def src = new File(plugins, from + '.jar')
    def dst = new File(plugins, to + '.jar')
    if (src.exists() && !dst.exists()) {
        def rules = new File(plugins, 'rules.txt')
        rules.text = 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1\n'
        new org.pantsbuild.jarjar.Main().process(rules, src, dst)
    }
}

// 4. aapt: R for the app, the resource apk and R.txt
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def genDir = new File(project.properties['gen.dir'])
def apk = new File(target, 'resources.ap_')
if (manifest.exists()) {
    genDir.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', '/usr/share/android-framework-res/framework-res.apk',
               '-S', new File(base, 'src/main/res').path]
    libraries.each { lib -> def res = new File(lib.dir, 'res'); if (res.exists()) cmd += ['-S', res.path] }
    // the app's assets merged with the libraries' own (threetenabp's time-zone data among them)
    def assets = new File(target, 'assets')
    assets.deleteDir()
    ([base] + libraries.collect { it.dir }).each { dir ->
        def from = new File(dir, dir == base ? 'src/main/assets' : 'assets')
        if (from.exists()) from.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            def to = new File(assets, from.toPath().relativize(f.toPath()).toString())
            if (!to.exists()) { to.parentFile.mkdirs(); to.bytes = f.bytes }
        }
    }
    if (assets.exists()) cmd += ['-A', assets.path]
    cmd += ['-J', genDir.path, '-F', apk.path, '--output-text-symbols', target.path]
    def proc = cmd.execute()
    def err = new StringBuffer()
    proc.consumeProcessErrorStream(err)
    proc.inputStream.text
    // a failed aapt leaves R out; the compile then names every resource it lacks
    if (proc.waitFor() != 0) println("[ERROR] aapt failed:\n" + err)

    if (!new File(target, 'R.txt').exists()) return
    // 5. each library's R, holding just the names in its own R.txt, with the app's values
    def values = [:]
    new File(target, 'R.txt').eachLine { line ->
        def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (m) values["${m[0][2]}.${m[0][3]}"] = [m[0][1], m[0][4]]
    }
    libraries.findAll { it.pkg && it.pkg != 'ru.seltatra.velobike' && new File(it.dir, 'R.txt').exists() }.each { lib ->
        def byType = [:].withDefault { [] }
        new File(lib.dir, 'R.txt').eachLine { line ->
            def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) /
            if (!m) return
            def v = values["${m[0][2]}.${m[0][3]}"]
            if (v) byType[m[0][2]] << "public static ${v[0]} ${m[0][3]} = ${v[1].replace('{', '{ ').replace('}', ' }')};"
        }
        def src = new StringBuilder("package ${lib.pkg};\n\npublic final class R {\n")
        byType.each { type, lines -> src << "  public static final class ${type} {\n    " << lines.join('\n    ') << "\n  }\n" }
        src << '}\n'
        def out = new File(genDir, lib.pkg.replace('.', '/') + '/R.java')
        out.parentFile.mkdirs()
        out.text = src.toString()
    }

    // 6. Robolectric reads the binary resources from here
    def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
    cfg.parentFile.mkdirs()
    cfg.text = "android_resource_apk=${apk.path}\nandroid_merged_manifest=${manifest.path}\n" +
            "android_merged_assets=${assets.path}\nandroid_custom_package=ru.seltatra.velobike\n"
}
