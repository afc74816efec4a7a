#!/usr/bin/env python3
"""Build step for plain Maven: puts the classes of the resolved AARs on the class paths, compiles and
links the resources with Debian's aapt2, and writes the R classes of the app and its libraries.

  android_res.py <basedir> <build dir>
reads <build dir>/aar-runtime.txt and aar-test.txt (written by maven-dependency-plugin:build-classpath).
"""
import os, re, shutil, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.bravitra.agplove53.y2014.sgibus"
work = os.path.join(target, "aar")
gen = os.path.join(target, "generated-sources", "r")


def aars(name):
    path = os.path.join(target, name)
    text = open(path).read().strip() if os.path.exists(path) else ""
    return [p for p in text.split(os.pathsep) if p.endswith(".aar")]


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with z.open(entry) as jar, zipfile.ZipFile(jar) as classes:
                    for c in classes.namelist():
                        if not c.startswith("META-INF/") and not c.endswith("/"):
                            classes.extract(c, dest)


def run(*cmd):
    subprocess.run(cmd, check=True)


runtime = aars("aar-runtime.txt")
test_only = [a for a in aars("aar-test.txt") if a not in runtime]
stamp = os.path.join(target, "resources.ap_")
inputs = runtime + test_only + [os.path.join(base, "src/main/AndroidManifest.xml")]
for folder in ("src/main/res", "src/main/assets"):
    for root, _, files in os.walk(os.path.join(base, folder)):
        inputs += [os.path.join(root, f) for f in files]
if os.path.exists(stamp) and os.path.isdir(gen) and all(os.path.getmtime(i) <= os.path.getmtime(stamp) for i in inputs):
    sys.exit(0)

shutil.rmtree(work, ignore_errors=True)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(work)
for aar in test_only:
    unpack_classes(aar, os.path.join(target, "test-classes"))

flats, libraries = [], []
for i, aar in enumerate(runtime):
    unpack_classes(aar, os.path.join(target, "classes"))
    d = os.path.join(work, str(i))
    with zipfile.ZipFile(aar) as z:
        z.extractall(d, [n for n in z.namelist() if n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml")])
    package = re.search(r'package="([^"]+)"', open(os.path.join(d, "AndroidManifest.xml")).read()).group(1)
    if os.path.exists(os.path.join(d, "R.txt")) and os.path.getsize(os.path.join(d, "R.txt")):
        libraries.append((package, os.path.join(d, "R.txt")))
    if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res")):
        flat = os.path.join(work, "lib%d.zip" % i)
        run("aapt2", "compile", "--dir", os.path.join(d, "res"), "-o", flat)
        flats.append(flat)

app_flat = os.path.join(work, "app.zip")
run("aapt2", "compile", "--dir", os.path.join(base, "src/main/res"), "-o", app_flat)
symbols = os.path.join(work, "R.txt")
run("aapt2", "link", "-o", stamp + ".tmp", "-I", FRAMEWORK, "--manifest", os.path.join(base, "src/main/AndroidManifest.xml"),
    "-A", os.path.join(base, "src/main/assets"), "--java", gen, "--output-text-symbols", symbols, "--auto-add-overlay",
    *flats, "-R", app_flat)

# Each library gets an R class of its own symbols, with the ids of the app's link.
final = {}
for line in open(symbols):
    kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
    final[(rtype, name)] = (kind, value)
for package, rtxt in libraries:
    if package == APP_PACKAGE:
        continue
    by_type = {}
    for line in open(rtxt):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in final:
            by_type.setdefault(parts[1], set()).add(parts[2])
    out = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        out.append("  public static final class %s {" % rtype)
        for name in sorted(by_type[rtype]):
            kind, value = final[(rtype, name)]
            out.append("    public static final %s %s = %s;" % (kind, name, value))
        out.append("  }")
    out.append("}")
    d = os.path.join(gen, *package.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w").write("\n".join(out) + "\n")
os.replace(stamp + ".tmp", stamp)
