{"dmsg":"A new version of Harbor Control is available.","vc":2,"nTitle":"Harbor Control","nMsg":"A new version is available.","nu":3}
