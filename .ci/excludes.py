#!/usr/bin/env python3
"""Recomputes build-excludes.txt: compiles, adds every first-commit file that fails, and repeats
until the build compiles. Usage: python3 .ci/excludes.py [--fresh] (--fresh starts from an empty list)."""
import re, subprocess, sys, os
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(ROOT, 'build-excludes.txt')
PAT = re.compile(r'^\[ERROR\] (?:e: )?(?:file://)?\S*?/target[^/]*/build-src/(\S+?\.(?:kt|java))')
def read():
    return [l.strip() for l in open(LIST) if l.strip() and not l.startswith('#')] if os.path.exists(LIST) else []
excl = set() if '--fresh' in sys.argv else set(read())
for round in range(40):
    with open(LIST, 'w') as f:
        f.write(''.join(p + '\n' for p in sorted(excl)))
    out = subprocess.run(['mvn', '-B', '-o', 'compile'] + [a for a in sys.argv[1:] if a.startswith('-D')], cwd=ROOT, capture_output=True, text=True).stdout
    bad = {m.group(1) for m in map(PAT.match, out.splitlines()) if m}
    bad = {b for b in bad if os.path.exists(os.path.join(ROOT, 'src/main/java', b))}
    print(f'round {round}: {len(bad)} failing files, {len(excl)} excluded', flush=True)
    if 'BUILD SUCCESS' in out:
        break
    if not bad:
        print('\n'.join(l for l in out.splitlines() if 'ERROR' in l)[:5000]); sys.exit(1)
    excl |= bad
