#!/usr/bin/env python3
"""Recomputes the last part of build-excludes.txt (files that do not compile yet): compiles, adds
every first-commit file that fails, and repeats until the build compiles. The parts above the
marker line (files kept out for a reason) stay as they are.
Usage: python3 .ci/excludes.py [--fresh] [-Dprop=value ...]; --fresh starts that part empty."""
import re, subprocess, sys, os
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(ROOT, 'build-excludes.txt')
MARK = '# -- not compiling yet (python3 .ci/excludes.py recomputes this part)'
PAT = re.compile(r'^\[ERROR\] (?:e: )?(?:file://)?\S*?/(build-src|kaptStubs/compile)/(\S+?\.(?:kt|java))')
SRC = os.path.join(ROOT, 'src/main/java')

def source(kind, path):
    """The source file behind an error: kapt's stubs are Java files named after Kotlin classes."""
    if kind == 'build-src':
        return path
    kt = path[:-5] + '.kt'
    if os.path.exists(os.path.join(SRC, kt)):
        return kt
    folder, name = os.path.split(path[:-5])
    for f in sorted(os.listdir(os.path.join(SRC, folder))) if os.path.isdir(os.path.join(SRC, folder)) else []:
        if f.endswith('.kt') and re.search(r'(class|object|interface) `?' + re.escape(name) + r'\b',
                                           open(os.path.join(SRC, folder, f)).read()):
            return os.path.join(folder, f)
    return path
lines = open(LIST).read().splitlines() if os.path.exists(LIST) else []
head = lines[:lines.index(MARK)] if MARK in lines else []
excl = set() if '--fresh' in sys.argv else {l for l in lines[len(head) + 1:] if l.strip()}
for round in range(60):
    with open(LIST, 'w') as f:
        f.write('\n'.join(head + [MARK] + sorted(excl)) + '\n')
    out = subprocess.run(['mvn', '-B', '-o', 'compile'] + [a for a in sys.argv[1:] if a.startswith('-D')],
                         cwd=ROOT, capture_output=True, text=True).stdout
    bad = {source(*m.groups()) for m in map(PAT.match, out.splitlines()) if m}
    bad = {b for b in bad if os.path.exists(os.path.join(SRC, b))}
    print(f'round {round}: {len(bad)} failing files, {len(excl)} excluded: ' + ' '.join(sorted(bad)), flush=True)
    if 'BUILD SUCCESS' in out:
        break
    if not bad:
        print('\n'.join(l for l in out.splitlines() if 'ERROR' in l)[:5000])
        sys.exit(1)
    excl |= bad
